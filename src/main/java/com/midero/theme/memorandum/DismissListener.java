/*
 * Handles the cancel button of the delete dialog by closing the dialog and changing nothing else.
 */
package com.midero.theme.memorandum;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

	private MemorandumActivity activity;

	DismissListener(MemorandumActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
