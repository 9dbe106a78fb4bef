/*
 * Advances to the next song and wraps from the last index back to 0; with 5 songs, index 4 becomes
 * 0. An empty list shows a dialog instead.
 */
package com.midero.theme.music;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
	private MusicActivity activity;

	NextClickListener(MusicActivity musicActivity) {
		activity = musicActivity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.songCount == 0) {
			MusicActivity.showEmptyListDialog(activity);
		} else {
			if (activity.startIndex < activity.songCount - 1) {
				activity.startIndex++;
			} else {
				activity.startIndex = 0;
			}
			activity.playNext();
		}
	}
}
