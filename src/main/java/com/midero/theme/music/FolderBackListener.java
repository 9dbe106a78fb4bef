package com.midero.theme.music;

import android.content.DialogInterface;

/** Dialog 2's back button: the folder above, up to the card's root. */
final class FolderBackListener implements DialogInterface.OnClickListener {
	private MusicActivity activity;

	FolderBackListener(MusicActivity musicActivity) {
		activity = musicActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.sdcardRoot.back(activity.folderEntries);
		activity.removeDialog(2);
		activity.showDialog(2);
	}
}
