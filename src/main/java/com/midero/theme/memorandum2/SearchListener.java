/*
 * Search icon handler. With an empty box it reloads the memos for the current mode; otherwise it
 * passes the text and the mode to CalendarEvents.searchEvents. Either call runs on the main
 * thread, unlike MemoLoadTask, and the result replaces the adapter's list directly.
 */
package com.midero.theme.memorandum2;

import android.view.View;

final class SearchListener implements View.OnClickListener {

	private MemorandumActivity2 activity;

	SearchListener(MemorandumActivity2 activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (activity.searchEdit.getText() == null
				|| activity.searchEdit.getText().length() == 0) {
			activity.adapter.setMemos(CalendarEvents.loadEvents(activity, MemorandumActivity2.mode));
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.adapter.setMemos(CalendarEvents.searchEvents(activity, activity.searchEdit.getText().toString(), MemorandumActivity2.mode));
			activity.adapter.notifyDataSetChanged();
		}
	}
}
