package com.midero.theme.music;

import android.view.View;

/** Pauses while playing (sPlayMode 1), else plays; with no songs it asks to add some. */
final class PlayPauseClickListener implements View.OnClickListener {
	private MusicActivity activity;

	PlayPauseClickListener(MusicActivity musicActivity) {
		activity = musicActivity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.songCount == 0) {
			MusicActivity.showEmptyListDialog(activity);
		} else if (MusicActivity.sPlayMode == 1) {
			activity.pauseMusic();
		} else {
			activity.playMusic();
		}
	}
}
