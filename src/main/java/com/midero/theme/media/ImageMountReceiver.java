/*
 * Turns storage mount and unmount broadcasts into handler messages 3 and 4 for MediaImage, so the
 * reload or clearing runs on the handler's thread rather than in the receiver. Other actions are
 * ignored.
 */
package com.midero.theme.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

final class ImageMountReceiver extends BroadcastReceiver {
	private MediaImage image;

	ImageMountReceiver(MediaImage image) {
		this.image = image;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d("TAG", "sdcard action:::::" + action);
		if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
			Message msg = new Message();
			msg.what = 3;
			image.handler.sendMessage(msg);
		} else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
			Message msg = new Message();
			msg.what = 4;
			image.handler.sendMessage(msg);
		}
	}
}
