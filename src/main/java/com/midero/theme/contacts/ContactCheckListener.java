/*
 * Keeps a group member list's selection in step with one row's checkbox. On each click, the row's
 * checked state is recorded in the adapter. The row's contact id and number are then added to or
 * removed from the adapter's and the screen's selection collections. Finally the confirm button's
 * label is rewritten to show the new selected count.
 */
package com.midero.theme.contacts;

import android.content.ContentValues;
import android.view.View;
import android.widget.CheckBox;

final class ContactCheckListener implements View.OnClickListener {
	private GroupMemberAdapter owner;
	private final int position;
	private final CheckBox checkBox;

	ContactCheckListener(GroupMemberAdapter owner, int position, CheckBox checkBox) {
		this.owner = owner;
		this.position = position;
		this.checkBox = checkBox;
	}

	public final void onClick(View v) {
		owner.checkedStates.put(position, checkBox.isChecked());
		if (checkBox.isChecked()) {
			owner.selectedContacts.put(position, owner.groupInfo.contactValues.get(position).getAsLong("conid"));
			owner.groupInfo.selectedPositions.put(position, owner.groupInfo.contactValues.get(position).getAsString("number"));
			owner.groupInfo.selectedIds.add(owner.groupInfo.contactValues.get(position).getAsLong("conid"));
			owner.groupInfo.selectedNumbers.add(owner.groupInfo.contactValues.get(position).getAsString("number"));

		} else {
			owner.selectedContacts.remove(position);
			owner.groupInfo.selectedPositions.remove(position);
			// On uncheck, the id and number are removed at the same index, because the two lists
			// are appended together. Ids are matched by comparing their trimmed string forms.
			for (int i = 0; i < owner.groupInfo.selectedIds.size(); i++) {
				if (owner.groupInfo.selectedIds.get(i).toString().trim().equals(owner.groupInfo.contactValues.get(position).getAsLong("conid").toString().trim())) {
					owner.groupInfo.selectedIds.remove(i);
					owner.groupInfo.selectedNumbers.remove(i);
				}
			}
		}
		// The label keeps its first three characters when menuSelect is 1 and two otherwise, then
		// appends the count. For example, with two ids selected it ends in "(2)".
		if (owner.groupInfo.menuSelect == 1) {
			owner.groupInfo.confirmButton.setText(owner.groupInfo.confirmButton.getText().subSequence(0, 3).toString().trim() + "(" + owner.groupInfo.selectedIds.size() + ")");
		} else {
			owner.groupInfo.confirmButton.setText(owner.groupInfo.confirmButton.getText().subSequence(0, 2).toString().trim() + "(" + owner.groupInfo.selectedIds.size() + ")");
		}
	}
}
