package com.midero.theme.music;

import android.content.DialogInterface;

/** Yes to adding songs to the empty list: the ways to add them (dialog 1). */
final class AddSongsConfirmListener implements DialogInterface.OnClickListener {
	private MusicActivity activity;

	AddSongsConfirmListener(MusicActivity musicActivity) {
		activity = musicActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.showDialog(1);
	}
}
