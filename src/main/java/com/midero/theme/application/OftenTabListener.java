/*
 * Switches the activity to tab 0 and sets the highlighted background on the often-used button. The
 * other and system buttons get their normal backgrounds.
 */
package com.midero.theme.application;

import android.view.View;

import com.midero.theme.R;

final class OftenTabListener implements View.OnClickListener {
	private ApplicationActivity activity;
	OftenTabListener(ApplicationActivity activity) {
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		activity.showTab(0);
		activity.otherButton.setBackgroundResource(R.drawable.btn_app_other);
		activity.oftenButton.setBackgroundResource(R.drawable.menuoften_click);
		activity.systemButton.setBackgroundResource(R.drawable.btn_app_system);
		
	}
}
