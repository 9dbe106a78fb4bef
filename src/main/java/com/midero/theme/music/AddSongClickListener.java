package com.midero.theme.music;

import android.view.View;

/** The add button offers the ways to add songs (dialog 1). */
final class AddSongClickListener implements View.OnClickListener {
	private MusicActivity activity;

	AddSongClickListener(MusicActivity musicActivity) {
		activity = musicActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.showDialog(1);
	}
}
