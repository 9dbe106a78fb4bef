/*
 * Runnable posted to the loader's handler that hands a finished drawable, possibly null, to the
 * callback.
 */
package com.midero.theme.adapter;

import android.graphics.drawable.Drawable;

final class LoadResultTask implements Runnable {
	private final LoadCallback callback;
	private final Integer id;
	private final Drawable drawable;
	private ContactPhotoLoader loader;
	LoadResultTask(ContactPhotoLoader loader, LoadCallback callback, Integer id, Drawable drawable) {
		super();
		this.loader=loader;
		this.callback = callback;
		this.id = id;
		this.drawable = drawable;
	}

	/**
	 * active is read when the task runs, not when it was posted, so a pause in between drops the
	 * result with no callback.
	 */
	public final void run() {
		if (loader.active)
			callback.onLoaded(id, this.drawable);
	}
}
