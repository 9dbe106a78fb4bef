package com.midero.theme.music;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Loads the songs under a folder (the card's root when none is given) in the background, then
 * shows them in the list with the current song marked and puts that song in the player. An
 * empty list asks to add songs.
 */
final class LoadPlaylistTask extends AsyncTask<String, Void, Void> {
	private MusicActivity activity;

	private Context context;

	LoadPlaylistTask(MusicActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected final Void doInBackground(String... paths) {
		activity.loadSongs(paths.length > 0 ? paths[0] : activity.sdcardPath);
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		activity.listAdapter = new SongListAdapter(activity, context);
		activity.listAdapter.setCurrentIndex(activity.currentIndex);
		activity.listView.setAdapter(activity.listAdapter);
		if (activity.songCount == 0) {
			MusicActivity.showEmptyListDialog(activity);
			return;
		}
		try {
			activity.loadCurrentSong();
			activity.playSong();
			// Music that was playing goes on with the loaded list.
			if (MusicActivity.sPlayMode == 1)
				activity.playMusic();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
