/*
 * Starts a new thread for each photo request, and each thread runs a LoadTask that reads this
 * loader's context, lock, flags, id range and handler. The handler is created along with the
 * loader, so results and failures run on the looper of the thread that built it. pause clears both
 * flags. resume restores only active and wakes waiting tasks, so later loads must also fall inside
 * the setRange window.
 */
package com.midero.theme.adapter;

import android.content.Context;
import android.os.Handler;

public final class ContactPhotoLoader {
	Context context;

	private void startLoad(Integer id, Context context, long photoId,
			long contactId, String number, LoadCallback callback) {
		this.context = context;
		new Thread(new LoadTask(this, id, photoId, contactId, number, callback))
				.start();
	}

	Object lock = new Object();
	boolean active = true;
	boolean loadAllowed = true;
	int minId = 0;
	int maxId = 0;
	Handler handler = new Handler();

	public final void pause() {
		active = false;
		loadAllowed = false;

	}

	/**
	 * A min above max is ignored and the old window stays.
	 */
	public final void setRange(int min, int max) {
		if (min <= max) {
			minId = min;
			maxId = max;
		}
	}
	public final void loadContact(Integer id, Context context, long photoId,
			long contactId, LoadCallback callback) {
		startLoad(id, context, photoId, contactId, null, callback);
	}

	public final void loadByNumber(Integer id, Context context, String number,
			LoadCallback callback) {
		startLoad(id, context, -1, -1, number, callback);
	}

	public final void resume() {
		this.active = true;
		synchronized (this.lock) {
			this.lock.notifyAll();
		}
	}
}
