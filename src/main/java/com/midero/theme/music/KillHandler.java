/*
 * Kills the current process when any message arrives, whatever its contents.
 */
package com.midero.theme.music;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

final class KillHandler extends Handler {
	private MusicService service;

	KillHandler(MusicService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message message) {
		Process.killProcess(Process.myPid());
		super.handleMessage(message);
	}
}
