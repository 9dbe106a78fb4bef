/*
 * Closes the name popup and rebuilds the group data. All four parallel lists are cleared before
 * loadGroups refills them, and then the list adapter and the empty-state view are refreshed.
 */
package com.midero.theme.contacts;

import android.view.View;

final class ResetGroupsListener implements View.OnClickListener {
	private ContactGroupsActivity activity;

	ResetGroupsListener(ContactGroupsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.createPopup.dismiss();
		activity.groupNames.clear();
		activity.groupIds.clear();
		activity.groupCounts.clear();
		activity.groupMemberIds.clear();
		activity.loadGroups();
		activity.groupAdapter.notifyDataSetChanged();
		activity.updateEmptyState();
	}
}
