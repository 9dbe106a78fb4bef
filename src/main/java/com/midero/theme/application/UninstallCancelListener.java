/*
 * Negative-button handler for the uninstall confirmation; it cancels the dialog, which removes
 * nothing.
 */
package com.midero.theme.application;

import android.content.DialogInterface;

final class UninstallCancelListener implements DialogInterface.OnClickListener {
	private AppLongClickListener owner;
	UninstallCancelListener(AppLongClickListener owner) {
		this.owner=owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 如果选择取消按钮
		dialog.cancel();
	}
}
