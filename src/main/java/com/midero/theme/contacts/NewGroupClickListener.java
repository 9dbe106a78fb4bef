/*
 * Opens the create-group popup with an empty name field, after removing whatever content
 * groupLayout held. isCreating is set to true, so SaveGroupListener inserts a new group when the
 * user saves.
 */
package com.midero.theme.contacts;

import android.view.Gravity;
import android.view.View;

final class NewGroupClickListener implements View.OnClickListener {
	private ContactGroupsActivity activity;

	NewGroupClickListener(ContactGroupsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.groupLayout.removeAllViews();
		activity.createEdit.getText().clear();
		activity.isCreating = true;
		activity.updateDialogTitle();
		activity.createPopup.showAtLocation(activity.createView,
				Gravity.CENTER, 0, 0);
		ContactGroupsActivity.updateGroupState(activity);
		activity.emptyText.setVisibility(View.GONE);
	}
}
