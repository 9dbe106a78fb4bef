package com.midero.theme.music;

import android.view.View;

final class PreviousClickListener implements View.OnClickListener {
	private MusicActivity activity;

	PreviousClickListener(MusicActivity musicActivity) {
		activity = musicActivity;
	}

	@Override
	public final void onClick(View view) {
		// With no songs there is nothing to go back to, so only the warning is shown.
		if (activity.songCount == 0) {
			MusicActivity.showEmptyListDialog(activity);
		} else {
			activity.playPrevious();
		}
	}
}
