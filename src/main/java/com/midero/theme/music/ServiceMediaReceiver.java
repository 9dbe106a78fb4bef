/*
 * Frees the service's media on MEDIA_SHARED and sets mountPending. A later MEDIA_MOUNTED rescans
 * media only if that flag is set, then clears it, so a mount with no earlier share does nothing.
 */
package com.midero.theme.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ServiceMediaReceiver extends BroadcastReceiver {
	private MusicService service;

	ServiceMediaReceiver(MusicService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("android.intent.action.MEDIA_SHARED".equals(intent.getAction())) {
			MusicService.mountPending = true;
			service.releaseMedia();
		} else if ("android.intent.action.MEDIA_MOUNTED".equals(intent.getAction())
				&& MusicService.mountPending) {
			service.rescanMedia();
			MusicService.mountPending = false;
		}
	}
}
