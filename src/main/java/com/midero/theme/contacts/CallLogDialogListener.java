/*
 * Opens a dialog listing the full call history of the expanded call-log entry; it is attached to
 * the history button of each child panel. The list is inflated from one_calllog_list and backed by
 * a CallLogAdapter over callLog. The title uses the name of the first row of filteredItems, and
 * the positive button closes the dialog through CloseDialogClickListener.
 */
package com.midero.theme.contacts;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.midero.theme.R;

final class CallLogDialogListener implements View.OnClickListener {
	private CallLogExpandableAdapter adapter;

	CallLogDialogListener(CallLogExpandableAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View v) {
		View logView = adapter.callLog.getLayoutInflater().inflate(R.layout.one_calllog_list, null);
		ListView list = (ListView) logView.findViewById(R.id.one_calllog_list);
		list.setAdapter(new CallLogAdapter(adapter.callLog, adapter.callLog));
		AlertDialog.Builder logDialog = new AlertDialog.Builder(adapter.callLog.getParent());
		logDialog.setTitle("【"
				+ adapter.callLog.filteredItems.get(0)
						.getName() + "】 的通讯记录").setView(logView);
		logDialog.setPositiveButton("返回", new CloseDialogClickListener(this))
				.show();
	}
}
