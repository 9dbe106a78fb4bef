/*
 * Applies playback broadcasts to the activity while sResumed is true and drops them otherwise.
 * Progress ticks update both time labels and the seek bar, duration sets the bar's maximum, next
 * advances the song, and update moves the list highlight to the reported position. Any exception,
 * such as a missing extras bundle, is printed rather than passed on.
 */
package com.midero.theme.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class PlaybackReceiver extends BroadcastReceiver {
	private MusicActivity activity;

	PlaybackReceiver(MusicActivity musicActivity) {
		activity = musicActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			if (MusicActivity.sResumed) {
				String action = intent.getAction();
				if (action.equals("com.midero.theme.currentTime")) {
					Bundle extras = intent.getExtras();
					activity.currentTime = extras.getInt("currentTime");
					activity.playTimeView.setText(MusicActivity.formatTime(activity.currentTime));
					// Remaining time is duration minus current time with a leading minus sign; for
					// example, 200 and 45 format as 155.
					activity.remainTimeView
							.setText("-" + MusicActivity.formatTime(activity.duration - activity.currentTime));
					activity.seekBar.setProgress(activity.currentTime);
					MusicActivity.requestPlayback();
				} else if (action.equals("com.midero.theme.duration")) {
					Bundle extras = intent.getExtras();
					activity.duration = extras.getInt("duration");
					activity.seekBar.setMax(activity.duration);
				} else if (action.equals("com.midero.theme.next")) {
					activity.playNext();
				} else if (action.equals("com.midero.theme.update")) {
					Bundle extras = intent.getExtras();
					activity.currentIndex = extras.getInt("position");
					activity.listAdapter.setCurrentIndex(activity.currentIndex);
					activity.listAdapter.notifyDataSetChanged();
					activity.refreshPlayer();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
