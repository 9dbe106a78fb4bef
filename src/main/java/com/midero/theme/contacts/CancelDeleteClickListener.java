/*
 * Handles the cancel button of a delete confirmation: it closes the dialog, then closes the
 * callPopup reached through the confirm listener's containers.
 */
package com.midero.theme.contacts;

import android.content.DialogInterface;

final class CancelDeleteClickListener implements DialogInterface.OnClickListener {
	private DeleteConfirmClickListener confirm;

	CancelDeleteClickListener(DeleteConfirmClickListener confirm) {
		this.confirm = confirm;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		confirm.containers.callPopup.dismiss();
	}
}
