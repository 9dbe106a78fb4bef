/*
 * Negative button of the delete dialog: it only dismisses the dialog, so the memo, the calendar
 * and the list stay unchanged.
 */
package com.midero.theme.memorandum2;

import android.content.DialogInterface;

// 取消删除时的事件监听
final class CancelDeleteListener implements DialogInterface.OnClickListener {
	private MemoListAdapter adapter;

	CancelDeleteListener(MemoListAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
