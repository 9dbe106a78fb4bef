/*
 * Loads the call log on a background thread while a progress dialog is shown. onPreExecute shows
 * the dialog on the parent activity of callLog, and doInBackground runs queryCallLog.
 * onPostExecute then dismisses the dialog, attaches callLog.adapter to logList and refreshes it.
 */
package com.midero.theme.contacts;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public final class CallLogLoadTask extends AsyncTask {
	private PhoneCallLog callLog;
	private Context context;
	private ProgressDialog progressDialog = null;

	public CallLogLoadTask(PhoneCallLog callLog, Context context) {
		super();
		this.callLog = callLog;
		this.context = context;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		callLog.queryCallLog();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		progressDialog.dismiss();
		// The list is bound only after queryCallLog has filled the data.
		callLog.logList.setAdapter(callLog.adapter);
		callLog.adapter.notifyDataSetChanged();
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		progressDialog = new ProgressDialog(callLog.getParent());
		progressDialog.setTitle("请稍等...");
		progressDialog.setMessage("数据加载中");
		progressDialog.show();
		super.onPreExecute();
	}
}
