/*
 * Reloads the memo list for the current MemorandumActivity2.mode. The load runs on a background
 * thread and writes activity.memos. onPostExecute then runs on the main thread, sets the add
 * button's visibility and gives the new list to the adapter, so the visible list changes only once
 * loading has finished.
 */
package com.midero.theme.memorandum2;

import android.os.AsyncTask;
import android.view.View;

/**
 * 加载备忘录异步任务
 */
public final class MemoLoadTask extends AsyncTask {
	private MemorandumActivity2 activity;

	public MemoLoadTask(MemorandumActivity2 activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		activity.memos = CalendarEvents.loadEvents(activity, MemorandumActivity2.mode);
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The add button shows only in mode 1 when the loaded list is null or empty.
		if (MemorandumActivity2.mode == 1 && (activity.memos == null || activity.memos.size() <= 0))
			activity.addButton.setVisibility(View.VISIBLE);
		else
			activity.addButton.setVisibility(View.GONE);
		activity.adapter.setMemos(activity.memos);
		activity.adapter.notifyDataSetChanged();
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
