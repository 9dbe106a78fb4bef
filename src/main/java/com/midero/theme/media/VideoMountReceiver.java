/*
 * Forwards storage mount and unmount broadcasts to MediaVideo's handler as messages 3 and 4, so
 * reloading or clearing happens on the handler's thread. The other registered media actions are
 * ignored.
 */
package com.midero.theme.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class VideoMountReceiver extends BroadcastReceiver
{
	private MediaVideo	video;

	VideoMountReceiver(MediaVideo video)
	{
		this.video = video;
	}

	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (Intent.ACTION_MEDIA_MOUNTED.equals(action))
		{
			Message msg = new Message();
			msg.what = 3;
			video.handler.sendMessage(msg);
		} else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action))
		{
			Message msg = new Message();
			msg.what = 4;
			video.handler.sendMessage(msg);
		}
	}
}
