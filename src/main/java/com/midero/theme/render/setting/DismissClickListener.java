/*
 * Negative-button handler for the settings dialog that only dismisses the dialog it is given, so
 * spinner and checkbox changes are not stored.
 */
package com.midero.theme.render.setting;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	
	private SettingsDialog dialog;

	DismissClickListener(SettingsDialog settingsDialog) {
		dialog = settingsDialog;
	}

	@Override
	public final void onClick(DialogInterface dialoginter, int which) {
		dialoginter.dismiss();
	}
}
