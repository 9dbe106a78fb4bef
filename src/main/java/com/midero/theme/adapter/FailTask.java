/*
 * Runnable posted to the loader's handler when a lookup throws SQLException; it reports
 * onLoadFailed for the id and, unlike LoadResultTask, does not check active.
 */
package com.midero.theme.adapter;

final class FailTask implements Runnable {

	private final LoadCallback callback;
	private final Integer id;
	private ContactPhotoLoader loader;
	FailTask( ContactPhotoLoader loader, LoadCallback callback, Integer id) {

		super();
		this.loader=loader;
		this.callback = callback;
		this.id = id;
	}

	public final void run() {
		callback.onLoadFailed(id);
	}
}
