/*
 * Positive-button listener for the about dialog. A click does nothing beyond the dialog's own
 * dismissal, and the stored activity is never read.
 */
package com.midero.theme;

import android.content.DialogInterface;

final class NoopDialogListener implements DialogInterface.OnClickListener {
	private MideRo_3DThemeActivity activity;

	NoopDialogListener(MideRo_3DThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
