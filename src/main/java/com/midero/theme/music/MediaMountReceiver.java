/*
 * Resumes the playlist after storage comes back. A MEDIA_SHARED broadcast sets the shared
 * sAutoStart flag. A later MEDIA_MOUNTED acts only if that flag is set and the saved index is not
 * -1; it restores that index, clears the flag and reloads the playlist in the background.
 */
package com.midero.theme.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaMountReceiver extends BroadcastReceiver {
	private MusicActivity activity;

	MediaMountReceiver(MusicActivity musicActivity) {
		activity = musicActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("android.intent.action.MEDIA_SHARED".equals(intent.getAction())) {
			MusicActivity.sAutoStart = true;
		} else if ("android.intent.action.MEDIA_MOUNTED".equals(intent.getAction())
				&& MusicActivity.sAutoStart && activity.getSavedIndex() != -1) {
			activity.currentIndex = activity.getSavedIndex();
			MusicActivity.sAutoStart = false;
			new LoadPlaylistTask(activity, activity).execute(new String[0]);
		}
	}
}
