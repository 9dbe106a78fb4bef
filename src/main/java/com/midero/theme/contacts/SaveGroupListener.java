/*
 * Saves the name typed in the group popup. It creates a group when activity.isCreating is set and
 * renames the selected group otherwise. Both paths reject a blank name and refuse a title that
 * already exists in the contacts groups table. After a create, the group lists are reloaded and
 * ContactGroupInfo opens in mode 2 for the newest id. After a rename, the lists are reloaded and
 * the empty state is refreshed.
 */
package com.midero.theme.contacts;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Toast;

import java.io.Serializable;

final class SaveGroupListener implements View.OnClickListener {
	private ContactGroupsActivity activity;

	SaveGroupListener(ContactGroupsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.isCreating) {
			// For creation the name is trimmed both for the checks and when stored, e.g. "  Work "
			// is saved as "Work".
			if (activity.createEdit.getText().toString().trim().equals("")) {
				Toast.makeText(activity, "请输入分组名称", 500).show();
				return;
			}
			Cursor cursor = activity.getContentResolver()
					.query(ContactsContract.Groups.CONTENT_URI,
							new String[] { "title" },
							"title = ?",
							new String[] { activity.createEdit.getText().toString().trim() }, null);
			// A null cursor is taken to mean no duplicate exists.
			if (cursor == null || cursor.getCount() == 0) {
				ContentValues values = new ContentValues();
				values.put("title", activity.createEdit.getText().toString().trim());
				activity.getContentResolver().insert(ContactsContract.Groups.CONTENT_URI, values);
				activity.createPopup.dismiss();
				activity.groupNames.clear();
				activity.groupIds.clear();
				activity.groupCounts.clear();
				activity.groupMemberIds.clear();
				// The lists are cleared before the reload, so they hold only the rows loadGroups
				// adds.
				activity.loadGroups();
				activity.groupAdapter.notifyDataSetChanged();
				if (cursor != null) {
					cursor.close();
				}
				activity.localActivityManager.removeAllActivities();
				Intent i = new Intent(activity,
						ContactGroupInfo.class);
				i.putExtra("MenuSelect", 2);
				i.putExtra("GroupID",
						(Serializable) activity.groupIds.get(activity.groupIds.size() - 1));
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				View contentView = activity.localActivityManager.startActivity(
						"ContactInfo", i).getDecorView();
				contentView.dispatchWindowFocusChanged(true);
				activity.groupLayout.removeAllViews();
				activity.groupLayout.addView(contentView);
				activity.groupList.setVisibility(View.GONE);
				activity.grLayout.setVisibility(View.GONE);
				return;
			}
			// Reached only when a group with the same title exists, so the cursor is non-null
			// here.
			cursor.close();
			Toast.makeText(activity, "创建失败，组名已存在", 500).show();
		} else if (activity.createEdit.getText().toString().trim().equals("")) {
			Toast.makeText(activity, "请输入分组名称", 500).show();
		} else {
			Cursor cr = activity.getContentResolver().query(
					ContactsContract.Groups.CONTENT_URI,
					new String[] { "title" },
					"title = ?",
					new String[] { activity.createEdit.getText().toString().trim() },
					null);
			// The duplicate check compares whole titles, so renaming a group to its current name
			// is refused as a duplicate.
			if (cr == null || cr.getCount() == 0) {
				Uri dataUri = ContentUris.withAppendedId(
						ContactsContract.Groups.CONTENT_URI,
						((Integer) activity.groupIds.get(activity.selectedPosition)).intValue());
				ContentValues values = new ContentValues();
				values.put("title", activity.createEdit.getText().toString());
				activity.getContentResolver().update(dataUri, values, null, null);
				Toast.makeText(activity, "修改成功", 500).show();
				activity.createPopup.dismiss();
				activity.groupNames.clear();
				activity.groupIds.clear();
				activity.groupCounts.clear();
				activity.groupMemberIds.clear();
				activity.loadGroups();
				activity.groupAdapter.notifyDataSetChanged();
				activity.updateEmptyState();
			} else {
				Toast.makeText(activity, "修改失败，组名已存在", 500).show();
			}
			// The cursor is closed whether or not the rename happened.
			if (cr != null) {
				cr.close();
			}
		}
	}
}
