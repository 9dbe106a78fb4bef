/*
 * Applies MediaImage updates on the handler's thread. Codes 1 and 2 refresh the bucket or image
 * adapter after a thumbnail arrives. Code 3 (storage mounted) returns to the bucket grid, cancels
 * and clears any running load, then starts a fresh bucket load. Code 4 (unmounted) cancels the
 * load and empties both grids without reloading.
 */
package com.midero.theme.media;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

final class ImageMessageHandler extends Handler
{
	private MediaImage	image;

	ImageMessageHandler(MediaImage image)
	{
		this.image = image;
	}

	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case 1:
			image.bucketAdapter.notifyDataSetChanged();
			break;
		case 2:
			image.imageAdapter.notifyDataSetChanged();
			break;
		case 3:
			Log.i("MediaLog", "Intent.ACTION_MEDIA_MOUNTED");
			if (image.imageGrid != null)
			{
				image.imageGrid.setVisibility(View.GONE);
				image.bucketGrid.setVisibility(View.VISIBLE);
			}
			if (image.loadTask != null)
			{
				image.loadTask.cancel(true);
				image.loadTask = null;
				image.running = false;
				image.images.clear();
				image.buckets.clear();
			}
			// Mode 1 rebuilds the bucket list. This runs even when no load was active.
			image.loadTask = new ImageLoadTask(image, image.context, 1);
			image.loadTask.execute();

			break;
		case 4:
			Log.i("MediaLog", "Intent.ACTION_MEDIA_UNMOUNTED");
			if (image.loadTask != null)
			{
				image.loadTask.cancel(true);
				image.loadTask = null;
				image.running = false;
				image.images.clear();
				image.buckets.clear();
				image.bucketAdapter.notifyDataSetChanged();
				image.imageAdapter.notifyDataSetChanged();
			}
			break;

		}
	}
}
