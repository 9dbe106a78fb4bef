/*
 * A dialog button handler with an empty onClick: pressing it leaves the folder browser's place and
 * its entries untouched.
 */
package com.midero.theme.music;

import android.content.DialogInterface;

final class FolderCancelListener implements DialogInterface.OnClickListener {
	private MusicActivity activity;

	FolderCancelListener(MusicActivity musicActivity) {
		activity = musicActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
