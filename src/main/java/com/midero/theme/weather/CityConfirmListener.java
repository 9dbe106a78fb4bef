/*
 * Handles the city dialog's positive button. It clears the view's dataLoaded flag and starts a
 * background weather refresh for the chosen city and day. It then sets dialogReady back to true
 * and dismisses the dialog.
 */
package com.midero.theme.weather;

import android.content.DialogInterface;

final class CityConfirmListener implements DialogInterface.OnClickListener {
	
	private CityDialog dialog;

	CityConfirmListener(CityDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {	
		dialog.activity.tweenView.dataLoaded = false;
		dialog.refreshWeather();
		dialog.activity.dialogReady = true;
		dialogInterface.dismiss();
	}
}
