/*
 * Turns a contacts cursor into ContentValues maps for a ContactGroupInfo screen on a background
 * thread, then binds them to its member list. A progress dialog is shown first, but only when the
 * cursor has more than 50 rows. In the background, the screen's contactValues and contactRows are
 * cleared. Each cursor row, plus the first phone number from a second query, then becomes one map
 * added to both lists. Afterwards any dialog is closed, and if rows exist they are bound with
 * ContactGroupInfo.bindMembers and the adapter is refreshed. The task closes the cursor it was
 * given.
 */
package com.midero.theme.contacts;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import java.util.ArrayList;

public final class LoadContactsTask extends AsyncTask {
	private ProgressDialog progressDialog = null;
	private ContactGroupInfo info;
	private Context context;
	private Cursor cursor;

	public LoadContactsTask(ContactGroupInfo info, Context context, Cursor cursor) {
		this.info = info;
		this.context = context;
		this.cursor = cursor;
	}

	//方法1：onPreExecute（）在主线程执行，执行异步任务前的操作  
	@Override
	protected void onPreExecute() {
		//任务启动，可以在这里显示一个对话框 
		if (cursor.getCount() > 50) {
			progressDialog = new ProgressDialog(this.context);
			progressDialog.setTitle("请稍等...");
			progressDialog.setMessage("正在加载联系人数据...");
			progressDialog.show();
		}
		super.onPreExecute();
	}

	//方法2：doInBackground（）在线程池中执行，后台任务，用于异步处理，可在该方法中通过publishProgress（）更新任务进度  
	@Override
	protected Object doInBackground(Object... params) {
		info.contactValues.clear();
		info.contactRows.clear();
		if (cursor != null && cursor.getCount() > 0) {
			// contactRows is replaced by a fresh list, so the two lists are separate objects
			// holding the same maps.
			info.contactRows = new ArrayList<ContentValues>();
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				ContentValues values = new ContentValues();
				cursor.moveToPosition(i);
				// Column 0 is the name, 2 the photo id, 3 the contact id and 4 the sort key.
				// Column 1 is not read: in membership rows data1 is the group id, so the number
				// is taken from the contact's first phone row.
				String name = cursor.getString(0);
				// The number stays empty when the contact has no phone row.
				String number = "";
				Long photoId = cursor.getLong(2);
				Long conid = cursor.getLong(3);
				String sortKey = cursor.getString(4);
				Cursor phones = info.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						ContactGroupInfo.numberProjection, "contact_id = ?", new String[] { "" + conid }, null);
				if (phones != null) {
					if (phones.moveToFirst()) {
						number = phones.getString(0);
					}
					phones.close();
				}
				// A leading "+86" is stripped, so "+86123" becomes "123". Both branches store the
				// same five keys.
				if (number.startsWith("+86")) {
					number = number.substring(3);
					values.put("name", name);
					values.put("number", number);
					values.put("sort_key", sortKey);
					values.put("conid", conid);
					values.put("photoid", photoId);
				} else {
					values.put("name", name);
					values.put("number", number);
					values.put("sort_key", sortKey);
					values.put("conid", conid);
					values.put("photoid", photoId);
				}
				info.contactRows.add(values);
				info.contactValues.add(values);
			}
		}
		cursor.close();
		return null;
	}

	//方法3：onPostExecute（）在主线程中执行，执行后台处理后的操作  
	@Override
	protected void onPostExecute(Object result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// With no rows, binding and the adapter refresh are skipped.
		if (info.contactRows.size() > 0) {
			ContactGroupInfo.bindMembers(info, info.contactRows);
			info.contactAdapter.notifyDataSetChanged();
		}
		super.onPostExecute(result);
	}
}
