/*
 * Click handler that opens the calendar's new-event editor, using the memo activity as the
 * Context.
 */
package com.midero.theme.memorandum2;

import android.view.View;

final class AddMemoListener implements View.OnClickListener {

	private MemorandumActivity2 activity;

	AddMemoListener(MemorandumActivity2 activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		CalendarEvents.openNewEvent(activity);
	}
}
