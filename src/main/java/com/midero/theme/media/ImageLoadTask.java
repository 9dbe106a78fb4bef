/*
 * Runs one MediaImage loading step off the UI thread. Mode 1 calls getBucket, mode 2 calls
 * getImage, and any other mode does nothing.
 */
package com.midero.theme.media;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 图片文件读取异步线程
 */
public final class ImageLoadTask extends AsyncTask {
	
	
	private Context context;
	private int mode;
	private MediaImage image;

	public ImageLoadTask(MediaImage image, Context context, int mode) {
		this.image = image;
		this.context = context;
		this.mode = mode;
		// Set at construction, before execute, so that thumbnail replies for this load are
		// accepted as soon as they arrive.
		image.running = true;
	};

	@Override
	protected final Object doInBackground(Object[] params) {
		if (mode == 1) {
			image.getBucket();
		} else if (mode == 2) {
			image.getImage();
		}
		return null;
	}
	

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		
	}
}
