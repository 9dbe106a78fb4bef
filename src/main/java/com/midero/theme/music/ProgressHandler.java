/*
 * Runs a self-repeating progress tick. Each message 1 broadcasts the player's position while
 * playState is 1, schedules the next message 1 one second later and refreshes the notification, so
 * one starting message keeps the loop going.
 */
package com.midero.theme.music;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
	private final Intent intent;

	private MusicService service;

	ProgressHandler(MusicService service, Intent intent) {
		super();
		this.service = service;
		this.intent = intent;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			if (service.playState == 1) {
				service.currentPosition = service.player.getCurrentPosition();
				intent.putExtra("currentTime", service.currentPosition);
				service.sendBroadcast(intent);
			}
			service.progressHandler.sendEmptyMessageDelayed(1, 1000L);
			service.updateNotification();
		}
	}
}
