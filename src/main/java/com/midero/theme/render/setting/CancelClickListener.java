/*
 * Cancel handler for the icon-arrangement screen: it returns result code 1 with an intent naming
 * MideRo_3DThemeActivity and finishes without writing the icon order.
 */
package com.midero.theme.render.setting;

import android.content.Intent;
import android.view.View;

import com.midero.theme.MideRo_3DThemeActivity;

final class CancelClickListener implements View.OnClickListener {

	private TuBiaoZengShanActivity activity;
	
	CancelClickListener(TuBiaoZengShanActivity a) {
		activity = a;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, MideRo_3DThemeActivity.class);
		activity.setResult(1, intent);
		activity.finish();
	}

}
