/*
 * Handles message 0 by reopening the group-name popup in edit mode, with the cursor at the end of
 * whatever text createEdit holds. isCreating false routes the next save to a rename. Other message
 * codes are ignored.
 */
package com.midero.theme.contacts;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

final class RenameGroupHandler extends Handler {
	private ContactGroupsActivity activity;

	RenameGroupHandler(ContactGroupsActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.createEdit
					.setSelection(activity.createEdit.getText().length());
			activity.isCreating = false;
			activity.updateDialogTitle();
			activity.createPopup
					.showAtLocation(activity.createView, Gravity.CENTER,
							0, 0);
			ContactGroupsActivity.updateGroupState(activity);
			activity.emptyText.setVisibility(View.GONE);
			return;
		default:
			return;
		}
	}
}
