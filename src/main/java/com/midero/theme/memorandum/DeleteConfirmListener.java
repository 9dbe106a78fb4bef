/*
 * Deletes the memo on the current page after the user confirms, reloads the list and tells the
 * page view to re-render at once.
 */
package com.midero.theme.memorandum;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	private MemorandumActivity activity;

	DeleteConfirmListener(MemorandumActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The page index is a long and is cast to int to index memoList; the id of the record on
		// that page names the event to delete.
		CalendarEvents.deleteEvent(activity,
				((MemorandumRecord) activity.memoList
						.get((int) activity.pageView.getCurrentIndex())).getId());
		activity.reloadMemos();

		// 把删除操作告诉翻页视图
		activity.pendingAction = 3;
		// This is set after reloadMemos, so the next onDraw reads the shortened list when it acts
		// on command 3.
		activity.pageView.setPendingCommand(activity.pendingAction);
		dialog.dismiss();
		// Asks for a redraw now instead of waiting for onResume to pass the command along.
		activity.pageView.postInvalidate();
	}

}
