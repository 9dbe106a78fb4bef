/*
 * Later button of the update prompt. It only closes the prompt, so no download starts.
 */
package com.midero.theme.settheme;

import android.content.DialogInterface;

/**
 * 以后再说
 */
final class LaterClickListener implements DialogInterface.OnClickListener {
	private UpdateDialog owner;

	LaterClickListener(UpdateDialog owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
