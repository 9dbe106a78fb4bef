/*
 * Handles the city dialog's negative button: it sets the activity's dialogReady flag back to true
 * so a later tap can reopen the dialog, then dismisses it.
 */
package com.midero.theme.weather;

import android.content.DialogInterface;

final class CityCancelListener implements DialogInterface.OnClickListener {
	
	private CityDialog dialog;

	CityCancelListener(CityDialog dialog) {
		this.dialog = dialog;
	}


	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialog.activity.dialogReady = true;
		dialogInterface.dismiss();
	}
}
