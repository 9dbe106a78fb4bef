/*
 * Toggles between layout mode 1 and mode 2, rotating the view the opposite way each time, swapping
 * the turn button image and showing the add button only in mode 2. Entering mode 2 also highlights
 * the current song in the list, except when there are no songs.
 */
package com.midero.theme.music;

import android.view.View;

import com.midero.theme.R;

final class ViewSwitchClickListener implements View.OnClickListener {
	private MusicActivity activity;

	ViewSwitchClickListener(MusicActivity musicActivity) {
		activity = musicActivity;
	}

	@Override
	public final void onClick(View view) {
		if (MusicActivity.layoutMode == 1) {
			MusicActivity.layoutMode = 2;
			MusicActivity.applyRotation(activity, -1, -90.0f);
			try {
				activity.lastIndex = activity.currentIndex;
				if (activity.songCount != 0) {
					activity.listAdapter.setCurrentIndex(activity.lastIndex);
					activity.listAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.turnButton.setBackgroundResource(R.drawable.player);
			activity.addButton.setVisibility(View.VISIBLE);
		} else if (MusicActivity.layoutMode == 2) {
			MusicActivity.layoutMode = 1;
			MusicActivity.applyRotation(activity, activity.currentIndex, 90.0f);
			activity.turnButton.setBackgroundResource(R.drawable.playlist);
			activity.addButton.setVisibility(View.GONE);
		}
	}
}
