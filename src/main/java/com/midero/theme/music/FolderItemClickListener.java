package com.midero.theme.music;

import android.content.DialogInterface;

/**
 * Dialog 2: a folder with subfolders is entered; one without is picked, and its songs are
 * loaded.
 */
final class FolderItemClickListener implements DialogInterface.OnClickListener {
	private MusicActivity activity;

	FolderItemClickListener(MusicActivity musicActivity) {
		activity = musicActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		FolderEntry entry = (FolderEntry) activity.folderEntries.get(which);
		if (activity.sdcardRoot.open(entry.getFolder(), activity.folderEntries)) {
			activity.removeDialog(2);
			activity.showDialog(2);
		} else {
			activity.currentIndex = 0;
			new LoadPlaylistTask(activity, activity).execute(entry.getFolder().getPath());
		}
	}
}
