/*
 * Applies MediaVideo updates on the handler's thread. Codes 1 and 2 refresh the folder or video
 * adapter after a thumbnail arrives. Code 3 (storage mounted) returns to the folder grid, stops
 * and clears any load, and starts a new folder load. Code 4 (unmounted) stops the load and empties
 * both grids.
 */
package com.midero.theme.media;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class VideoMessageHandler extends Handler
{
	private MediaVideo	video;

	VideoMessageHandler(MediaVideo video)
	{
		this.video = video;
	}

	public final void handleMessage(Message msg)
	{
		
		super.handleMessage(msg);
		switch (msg.what)
		{
		case 1:
			video.folderAdapter.notifyDataSetChanged();
			break;
		case 2:
			video.videoAdapter.notifyDataSetChanged();
			break;
		case 3:
			if (video.videoGrid != null)
			{
				video.videoGrid.setVisibility(View.GONE);
				video.folderGrid.setVisibility(View.VISIBLE);
			}
			if (video.loadTask != null)
			{
				video.loadTask.cancel(true);
				video.loading = false;
				video.loadTask = null;
				
				video.videoItems.clear();
				video.folderItems.clear();
				
			
			}
			// Restarts at mode 1 even when no load was running.
			video.loadTask = new VideoLoadTask(video, video.context, 1);
			video.loadTask.execute();
			break;
		case 4:
			if (video.loadTask != null)
			{
				video.loadTask.cancel(true);
				video.loading = false;
				video.loadTask = null;
				video.videoItems.clear();
				video.folderItems.clear();
				video.folderAdapter.notifyDataSetChanged();
				video.videoAdapter.notifyDataSetChanged();
			}
			break;

		}
	}
}
