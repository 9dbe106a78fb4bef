package com.midero.theme.music;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;

/**
 * Dialog 1: row 0 scans the whole card for songs, row 1 opens the folder browser (dialog 2) at
 * the card's root. Without a card, dialog 3 says so.
 */
final class RootItemClickListener implements DialogInterface.OnClickListener {
	private MusicActivity activity;

	RootItemClickListener(MusicActivity musicActivity) {
		activity = musicActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			activity.showDialog(3);
		} else if (which == 0) {
			activity.currentIndex = 0;
			new LoadPlaylistTask(activity, activity).execute(activity.sdcardPath);
		} else {
			activity.sdcardRoot = new SDcardFileRoot(activity.sdcardPath);
			activity.sdcardRoot.open(new File(activity.sdcardPath), activity.folderEntries);
			activity.removeDialog(2);
			activity.showDialog(2);
		}
	}
}
