/*
 * Switches the activity to tab 1 and gives the system button its highlighted background. The
 * other-apps and often-used buttons get their normal backgrounds.
 */
package com.midero.theme.application;

import android.view.View;

import com.midero.theme.R;

final class SystemTabListener implements View.OnClickListener {
	private ApplicationActivity activity;
	SystemTabListener(ApplicationActivity activity) {
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		activity.showTab(1);
		activity.otherButton.setBackgroundResource(R.drawable.btn_app_other);
		activity.oftenButton.setBackgroundResource(R.drawable.menuoften);
		activity.systemButton.setBackgroundResource(R.drawable.btn_app_system1);
		
	}
}
