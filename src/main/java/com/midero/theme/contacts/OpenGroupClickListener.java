/*
 * Opens a tapped group by querying that group's membership rows. An empty group shows an
 * add-contacts hint; otherwise ContactGroupInfo is embedded for the group. The embedded activity
 * runs under the ContactInfo id of the activity's LocalActivityManager. Its window replaces
 * whatever groupLayout held.
 */
package com.midero.theme.contacts;

import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class OpenGroupClickListener implements AdapterView.OnItemClickListener {
	private ContactGroupsActivity activity;

	OpenGroupClickListener(ContactGroupsActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		activity.searchEdit.getText().clear();
		activity.selectedPosition = position;
		// Membership rows have the group_membership mimetype, with data1 holding the group id. The
		// id is passed as a string argument, e.g. group 7 becomes "7".
		Cursor cGCur = activity.getContentResolver().query(
				ContactsContract.Data.CONTENT_URI,
				ContactGroupsActivity.groupProjection,
				"data1=? and mimetype='vnd.android.cursor.item/group_membership'",
				new String[] { ""
						+ String.valueOf(activity.groupIds.get(activity.selectedPosition)) },
				"sort_key COLLATE LOCALIZED asc");
		// A failed (null) query is treated like an empty group.
		if (cGCur == null || cGCur.getCount() == 0) {
			// noGroups false marks the empty-group state, so the next tap on the hint opens
			// ContactGroupInfo in mode 2.
			ContactGroupsActivity.noGroups = false;
			ContactGroupsActivity.updateGroupState(activity);
			activity.emptyText.setText("  添加联系人到此分组  ");
		} else {
			activity.grLayout.setVisibility(View.GONE);
			ContactGroupsActivity.groupMenuSelect = 0;
			// Clearing earlier embedded activities makes startActivity create a fresh
			// ContactGroupInfo for this group instead of reusing the previous one.
			activity.localActivityManager.removeAllActivities();
			Intent i = new Intent(activity,
					ContactGroupInfo.class);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.putExtra("GroupID",
					(Serializable) activity.groupIds.get(activity.selectedPosition));
			i.putExtra("GroupTitle", (String) activity.groupNames.get(activity.selectedPosition));
			i.putExtra("MenuSelect", 0);
			View contentView = activity.localActivityManager.startActivity(
					"ContactInfo", i).getDecorView();
			// The decor view is told it has window focus because it is embedded in groupLayout,
			// not shown in its own window.
			contentView.dispatchWindowFocusChanged(true);
			activity.groupLayout.removeAllViews();
			activity.groupLayout.addView(contentView);
			ContactGroupsActivity.updateGroupState(activity);
			activity.emptyText.setVisibility(View.GONE);
			Intent intent = new Intent();
			intent.setAction("change_jump_group");
			activity.sendBroadcast(intent);
		}
		// The cursor is closed on both paths.
		if (cGCur != null) {
			cGCur.close();
		}
	}
}
