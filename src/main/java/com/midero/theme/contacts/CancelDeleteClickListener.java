package com.midero.theme.contacts;

import android.content.DialogInterface;

/**
 * Closes the dialog and also the call popup it was opened from.
 */
final class CancelDeleteClickListener implements DialogInterface.OnClickListener {
	private DeleteConfirmClickListener holder;

	CancelDeleteClickListener(DeleteConfirmClickListener holder) {
		this.holder = holder;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		holder.containers.callPopup.dismiss();
	}
}
