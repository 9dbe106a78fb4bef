/*
 * When the player is prepared, sends message 1 to the service's progress handler, which starts its
 * repeating tick.
 */
package com.midero.theme.music;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
	private MusicService service;

	PreparedListener(MusicService service) {
		this.service = service;
	}

	@Override
	public final void onPrepared(MediaPlayer mediaPlayer) {
		service.progressHandler.sendEmptyMessage(1);
	}
}
