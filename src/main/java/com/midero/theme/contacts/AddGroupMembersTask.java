/*
 * Adds every contact picked on a ContactGroupInfo screen to that screen's group on a background
 * thread, behind a progress dialog. The screen supplies selectedIds and groupId, and new
 * GroupMembership data rows are written through its content resolver. When the work ends, the
 * dialog closes and an Intent with action "change" is broadcast through the screen.
 */
package com.midero.theme.contacts;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;

public final class AddGroupMembersTask extends AsyncTask {
	private ProgressDialog progressDialog = null;

	private ContactGroupInfo info;
	private Context context;

	public AddGroupMembersTask(ContactGroupInfo info, Context context) {
		this.info = info;
		this.context = context;
	}

	//方法1：onPreExecute（）在主线程执行，执行异步任务前的操作  
	@Override
	protected void onPreExecute() {
		//任务启动，可以在这里显示一个对话框 
		progressDialog = new ProgressDialog(this.context);
		progressDialog.setTitle("请稍等...");
		progressDialog.setMessage("正在添加成员...");
		progressDialog.show();
		super.onPreExecute();
	}

	//方法2：doInBackground（）在线程池中执行，后台任务，用于异步处理，可在该方法中通过publishProgress（）更新任务进度  
	@Override
	protected Object doInBackground(Object... params) {
		// One ContentValues object is reused for every insert. All three keys are overwritten each
		// time, so nothing from a previous row carries over.
		ContentValues values = new ContentValues();
		ArrayList<Long> rawIds = new ArrayList<Long>();
		Cursor cursor = null;
		for (int i = 0; i < info.selectedIds.size(); i++) {
			rawIds.add(info.selectedIds.get(i));
		}
		// The list holds contact ids, which the query matches against contact_id. Each row
		// returned gets one membership insert for groupId. A null or empty cursor adds nothing for
		// that id.
		for (int i = 0; i < rawIds.size(); i++) {
			cursor = info.getContentResolver().query(Data.CONTENT_URI, new String[] { ContactsContract.Data.RAW_CONTACT_ID }, "contact_id = " + rawIds.get(i) + ") " + "group by " + "contact_id-- (", null, null);
			if (cursor != null && cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					values.put(GroupMembership.RAW_CONTACT_ID, cursor.getInt(0));
					values.put(GroupMembership.GROUP_ROW_ID, info.groupId);
					values.put(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
					info.getContentResolver().insert(Data.CONTENT_URI, values);
				}
			}
			// The cursor is closed after each id, whether or not it held rows.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	//方法3：onPostExecute（）在主线程中执行，执行后台处理后的操作  
	@Override
	protected void onPostExecute(Object result) {
		progressDialog.dismiss();
		Intent intent = new Intent();
		intent.setAction("change");
		info.sendBroadcast(intent);
		super.onPostExecute(result);
	}
}
