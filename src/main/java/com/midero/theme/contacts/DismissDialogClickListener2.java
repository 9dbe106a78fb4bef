package com.midero.theme.contacts;

import android.content.DialogInterface;

/**
 * Closes the dialog and also the call popup it was opened from.
 */
final class DismissDialogClickListener2 implements DialogInterface.OnClickListener {
	private DeleteConfirmClickListener holder;

	DismissDialogClickListener2(DeleteConfirmClickListener holder) {
		this.holder = holder;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		holder.containers.callPopup.dismiss();
	}
}
