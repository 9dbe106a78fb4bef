/*
 * Receives thumbnail broadcasts for MediaImage and stores the bitmap on the matching entry, then
 * asks the handler to refresh that grid's adapter. The action picks the bucket list or the image
 * list, and the index extra picks the entry within it.
 */
package com.midero.theme.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

final class ImageThumbnailReceiver extends BroadcastReceiver
{
	private MediaImage	image;

	ImageThumbnailReceiver(MediaImage image)
	{
		this.image = image;
	}

	public final void onReceive(Context context, Intent intent)
	{
		Log.i("MediaLog", "MediaListener");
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
		// A null bitmap passes and clears the entry's thumbnail. Any other non-Bitmap value drops
		// the broadcast.
		if (bmp != null && !(bmp instanceof Bitmap))
		{
			return;
		}
		// The running flag and the size check drop replies for a load that was cancelled or
		// cleared. For example, index 5 arriving after a clear finds size 0 and is ignored.
		if ("com.midero.theme.imagewithtext".equals(action) && image.running && index<image.buckets.size())
		{
			Log.i("MediaLog", "MediaListener MEDIA_WITHTEXT");
			image.buckets.get(index).thumbnail = (Bitmap) bmp;
			Message msg = new Message();
			msg.what = 1;
			image.handler.sendMessage(msg);
		} else if ("com.midero.theme.imagenotext".equals(action) && image.running && index<image.images.size())
		{
			image.images.get(index).thumbnail = (Bitmap) bmp;
			Message msg = new Message();
			msg.what = 2;
			image.handler.sendMessage(msg);
		}
	}
}
