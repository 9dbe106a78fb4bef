/*
 * Cancel button of the download progress dialog. It closes the dialog and raises the owner's
 * cancelled flag, which ends the download loop.
 */
package com.midero.theme.settheme;

import android.content.DialogInterface;

/**
 *  取消
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	private UpdateDialog owner;

	CancelClickListener(UpdateDialog owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		this.owner.cancelled = true;
	}
}
