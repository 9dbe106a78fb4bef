/*
 * Negative button of the unfavorite dialog: it only dismisses the dialog, so the memo stays marked
 * in the list and in the local table.
 */
package com.midero.theme.memorandum2;

import android.content.DialogInterface;

// 取消收藏对话框中取消按钮的事件监听
final class CancelFavoriteListener implements DialogInterface.OnClickListener {
	private MemoListAdapter adapter;

	CancelFavoriteListener(MemoListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
