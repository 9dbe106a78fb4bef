/*
 * Click handler for the edit icon in a memo's expanded row. It is bound to the group position the
 * row was built for, and it reads that position at click time from whatever list the adapter holds
 * then.
 */
package com.midero.theme.memorandum2;

import android.view.View;

// 编辑按钮事件监听
final class EditMemoListener implements View.OnClickListener {

	private MemoListAdapter adapter;

	private final int position;

	EditMemoListener(MemoListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Passes the event id to CalendarEvents.editEvent.
		CalendarEvents.editEvent(adapter.context,
				((Memo) (adapter.memos.get(position))).id);
	}
}
