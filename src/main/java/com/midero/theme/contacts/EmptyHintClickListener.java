/*
 * Handles a tap on the group screen's hint area, switching on the static
 * ContactGroupsActivity.noGroups flag. When the flag is set, it opens the create-group popup with
 * an empty name. Otherwise it sets the flag and opens ContactGroupInfo in menu mode 2 in place of
 * the group layout.
 */
package com.midero.theme.contacts;

import android.view.Gravity;
import android.view.View;

final class EmptyHintClickListener implements View.OnClickListener {
	private ContactGroupsActivity activity;

	EmptyHintClickListener(ContactGroupsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (ContactGroupsActivity.noGroups) {
			activity.groupLayout.removeAllViews();
			activity.createEdit.getText().clear();
			activity.isCreating = true;
			activity.updateDialogTitle();
			activity.createPopup.showAtLocation(activity.createView,
					Gravity.CENTER, 0, 0);
			ContactGroupsActivity.updateGroupState(activity);
		} else {
			// Setting the flag before updateGroupState means the next tap takes the create-popup
			// branch.
			ContactGroupsActivity.noGroups = true;
			ContactGroupsActivity.updateGroupState(activity);
			activity.grLayout.setVisibility(View.GONE);
			activity.startGroupActivity(ContactGroupInfo.class,
					"ContactInfo", 2);
		}
	}
}
