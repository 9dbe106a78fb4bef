/*
 * Asks for confirmation before deleting all call records, using a dialog on the parent activity of
 * callLog. The positive button passes this listener to CallLogDeleteListener, and the negative
 * button goes to NoOpClickListener.
 */
package com.midero.theme.contacts;

import android.app.AlertDialog;
import android.view.View;

final class DeleteAllListener implements View.OnClickListener {
	final CallLogExpandableAdapter adapter;

	DeleteAllListener(CallLogExpandableAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View v) {
		AlertDialog.Builder delbox = new AlertDialog.Builder(adapter.callLog
				.getParent());
		delbox.setTitle("确定删除所有记录？");
		delbox.setPositiveButton("确定", new CallLogDeleteListener(this));
		delbox.setNegativeButton("取消", new NoOpClickListener(this))
				.show();
	}
}
