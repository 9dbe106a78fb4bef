package com.midero.theme.music;

import android.content.Intent;
import android.media.MediaPlayer;

/** At the end of a song the activity is told to move to the next one. */
final class CompletionListener implements MediaPlayer.OnCompletionListener {
	private MusicService service;

	CompletionListener(MusicService service) {
		this.service = service;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		service.playState = 0;
		service.sendBroadcast(new Intent("com.midero.theme.next"));
	}
}
