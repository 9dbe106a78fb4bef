/*
 * Acts on an item picked from a group's menu dialog, always for the group at
 * activity.selectedPosition, and always clears the search field first. The mode choices broadcast
 * change_jump_group and hide grLayout before ContactGroupInfo opens in the ContactInfo slot.
 * Choice 1 reopens the name popup to rename the group. Choice 4 shows a confirmation wired to
 * DeleteGroupClickListener and CancelClickListener.
 */
package com.midero.theme.contacts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

final class GroupListMenuListener implements DialogInterface.OnClickListener {
	final ContactGroupsActivity activity;
	/**
	 * One Intent is reused; each mode case sets the same action on it before sending.
	 */
	private Intent broadcastIntent;

	GroupListMenuListener(ContactGroupsActivity activity) {
		this.broadcastIntent = new Intent();
		this.activity = activity;
	}

	/**
	 * which is the chosen item index. Cases 0, 2 and 3 store the menu mode 1, 2 or 3 in
	 * groupMenuSelect and pass it to startGroupActivity. Case 4 asks before deleting.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		activity.searchEdit.getText().clear();
		switch (which) {
		case 0:
			broadcastIntent.setAction("change_jump_group");
			activity.sendBroadcast(broadcastIntent);
			ContactGroupsActivity.groupMenuSelect = 1;
			activity.grLayout.setVisibility(View.GONE);
			activity.startGroupActivity(
					ContactGroupInfo.class, "ContactInfo", 1);
			return;
		case 1:
			// Rename: prefill the dialog with the current group name
			activity.groupLayout.removeAllViews();
			activity.createEdit.setText((CharSequence) activity.groupNames.get(activity.selectedPosition));
			// The cursor goes to the end of the prefilled name, so typing appends to it.
			activity.createEdit.setSelection(activity.createEdit.getText().length());
			// isCreating false makes SaveGroupListener rename the selected group instead of
			// inserting a new one.
			activity.isCreating = false;
			activity.updateDialogTitle();
			activity.createPopup.showAtLocation(activity.createView,
					Gravity.CENTER, 0, 0);
			ContactGroupsActivity.updateGroupState(activity);
			activity.emptyText.setVisibility(View.GONE);
			return;
		case 2:
			broadcastIntent.setAction("change_jump_group");
			activity.sendBroadcast(broadcastIntent);
			ContactGroupsActivity.groupMenuSelect = 2;
			activity.grLayout.setVisibility(View.GONE);
			activity.startGroupActivity(
					ContactGroupInfo.class, "ContactInfo", 2);
			return;
		case 3:
			broadcastIntent.setAction("change_jump_group");
			activity.sendBroadcast(broadcastIntent);
			ContactGroupsActivity.groupMenuSelect = 3;
			activity.grLayout.setVisibility(View.GONE);
			activity.startGroupActivity(
					ContactGroupInfo.class, "ContactInfo", 3);
			return;
		case 4:
			AlertDialog.Builder delbox = new AlertDialog.Builder(
					activity.getParent());
			delbox.setTitle("提示");
			delbox.setMessage(("确定删除 "
					+ (String) activity.groupNames.get(activity.selectedPosition))
					+ " 群组？");
			delbox.setPositiveButton("确定",
					new DeleteGroupClickListener(this));
			delbox.setNegativeButton("取消", new CancelClickListener(
					this));
			delbox.create().show();
			// grLayout stays visible behind the delete confirmation, unlike the mode cases, which
			// hide it.
			activity.grLayout.setVisibility(View.VISIBLE);
			return;
		default:
			// Other indexes do nothing, though the search field has already been cleared.
			return;
		}
	}
}
