/*
 * Toggles selecting every contact row on the group screen. Each tap flips the button label and
 * then uses group.selectable as the mode. In one mode it checks all rows and refills the adapter
 * maps, selectedPositions and the id and number lists from group.contactValues; in the other it
 * unchecks all rows and empties them. The confirm button's count is then rewritten. Nothing
 * happens when contactRows is empty.
 */
package com.midero.theme.contacts;

import android.content.ContentValues;
import android.view.View;

//全部选择
final class SelectAllClickListener implements View.OnClickListener {

	private ContactGroupInfo group;

	SelectAllClickListener(ContactGroupInfo groupinfo) {
		group = groupinfo;    	
	}

    public final void onClick(View v) {
		if (group.contactRows.size() > 0) {
			// The label is flipped by its current text, separately from the selectable flag.
			if (group.selectAllButton.getText().equals("全部选择")) {
				group.selectAllButton.setText("全部取消");
			} else {
				group.selectAllButton.setText("全部选择");
			}
			// selectable being true means this tap selects everything; it is set to false so that
			// the next tap clears the selection.
			if (group.selectable) {
				group.selectable = false;
				// Check marks are keyed by row position over contactRows, while the selection
				// below walks contactValues by the same positions.
				for (int i = 0; i < group.contactRows.size(); i++) {
					group.contactAdapter.checkedStates.put(i, true);                                   
				}
				
				group.contactAdapter.notifyDataSetChanged();
				// Rows picked one by one before are in the lists already; they are refilled whole.
				group.selectedIds.clear();
				group.selectedNumbers.clear();
				for (int position = 0; position < group.contactValues.size(); position++) {
					// The maps are keyed by position, so putting a key that is already present
					// overwrites it instead of adding a second entry.
					group.contactAdapter.selectedContacts.put(position, group.contactValues.get(position).getAsLong("conid"));
					group.selectedPositions.put(position, group.contactValues.get(position).getAsString("number"));
					group.selectedIds.add(group.contactValues.get(position).getAsLong("conid"));
					group.selectedNumbers.add(group.contactValues.get(position).getAsString("number"));
				}
			} else {
				group.selectable = true;
				for (int i = 0; i < group.contactRows.size(); i++) {
					group.contactAdapter.checkedStates.put(i, false);                                   
				}
				
				group.contactAdapter.selectedContacts.clear();

				group.selectedPositions.clear();
				group.selectedIds.clear();
				group.selectedNumbers.clear();
				group.contactAdapter.notifyDataSetChanged();
			}
			if(group.menuSelect == 1) {			   
				// Keeps the first three characters of the label when menuSelect is 1 and two
				// otherwise, trims them, and appends the count, so "XY(2)" with 5 ids becomes
				// "XY(5)". subSequence throws if the label is shorter than that prefix.
				group.confirmButton.setText(group.confirmButton.getText().subSequence(0, 3).toString().trim() + "(" + group.selectedIds.size() + ")");
			} else {			    
				group.confirmButton.setText(group.confirmButton.getText().subSequence(0, 2).toString().trim() + "(" + group.selectedIds.size() + ")");
			}	
		}
    }
}
