/*
 * Handler for the popup menu's new button: it opens the calendar's new-event editor, as
 * AddMemoListener does.
 */
package com.midero.theme.memorandum2;

import android.view.View;

final class NewMemoListener implements View.OnClickListener {

	private MemorandumActivity2 activity;

	NewMemoListener(MemorandumActivity2 activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		CalendarEvents.openNewEvent(activity);
	}
}
