/*
 * Receives thumbnail replies for MediaVideo, stores each bitmap on the folder or video entry named
 * by the index extra, and has the handler refresh that grid's adapter.
 */
package com.midero.theme.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

final class VideoThumbnailReceiver extends BroadcastReceiver
{
	private MediaVideo	video;

	VideoThumbnailReceiver(MediaVideo video)
	{
		this.video = video;
	}

	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		Bundle extras = intent.getExtras();
		if (extras == null)
		{
			return;
		}
		int index  = extras.getInt("index", -1);
		if (index < 0)
		{
			return;
		}
		Object bmp = extras.get("image_bmp");
		// A null bitmap is allowed and clears the thumbnail. Any other non-Bitmap value is
		// dropped.
		if (bmp != null && !(bmp instanceof Bitmap))
		{
			return;
		}
		// loading and the size check drop replies for a stopped or cleared load. For example,
		// index 4 arriving after the lists were emptied is ignored.
		if ("com.midero.theme.videowithtext".equals(action) && video.loading && index < video.folderItems.size())
		{
			video.folderItems.get(index).thumbnail = (Bitmap) bmp;
			Message msg = new Message();
			msg.what = 1;
			video.handler.sendMessage(msg);
		} else if ("com.midero.theme.videonotext".equals(action) && video.loading && index < video.videoItems.size())
		{
			video.videoItems.get(index).thumbnail = (Bitmap) bmp;
			Message msg = new Message();
			msg.what = 2;
			video.handler.sendMessage(msg);
		}
	}
}
