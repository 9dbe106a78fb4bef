/*
 * Switches the activity to tab 2 and gives the other-apps button its highlighted background. The
 * often-used and system buttons get their normal backgrounds.
 */
package com.midero.theme.application;

import android.view.View;

import com.midero.theme.R;

final class OtherTabListener implements View.OnClickListener {
	private ApplicationActivity activity;
	OtherTabListener(ApplicationActivity activity) {
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		activity.showTab(2);
		activity.otherButton.setBackgroundResource(R.drawable.btn_app_other1);
		activity.oftenButton.setBackgroundResource(R.drawable.menuoften);
		activity.systemButton.setBackgroundResource(R.drawable.btn_app_system);
		
	}
}
