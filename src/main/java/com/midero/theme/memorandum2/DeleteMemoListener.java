/*
 * Confirm button of the delete dialog. It deletes the calendar event of the memo at the stored
 * group position, removes that memo from the adapter's list and redraws the list.
 */
package com.midero.theme.memorandum2;

import android.content.DialogInterface;
import android.view.View;

// 确认删除时的事件监听
final class DeleteMemoListener implements DialogInterface.OnClickListener {
	private MemoListAdapter adapter;

	private final int position;

	DeleteMemoListener(MemoListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The calendar delete must run before the list removal, because the id is read from the
		// list entry at that position.
		CalendarEvents.deleteEvent(adapter.context,
				((Memo) adapter.memos.get(position)).id);
		adapter.memos.remove(position);
		// The add button shows only in mode 1 with an empty list, the same rule MemoLoadTask
		// applies after a load.
		if (MemorandumActivity2.mode == 1 && (adapter.memos == null || adapter.memos.size() <= 0))
			((MemorandumActivity2) adapter.context).addButton.setVisibility(View.VISIBLE);
		else
			((MemorandumActivity2) adapter.context).addButton.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
	}
}
