/*
 * Rebuilds the contact lists from the phone provider each time the picker opens, resets the
 * select-all and send buttons to their empty state, and swaps the message list for the picker
 * view.
 */
package com.midero.theme.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

/**
 * 消息列表按钮: loads the contacts into the grid, a row each, and shows the picker over the list.
 */
final class ContactPickListener implements View.OnClickListener {
	private MessageActivity activity;

	ContactPickListener(MessageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.menuPopup.dismiss();
		// All three lists are cleared first, so reopening the picker never keeps old rows or
		// selections.
		activity.contacts.clear();
		activity.contactValues.clear();
		activity.selectedNumbers.clear();
		Cursor cursor = activity.getContentResolver().query(Phone.CONTENT_URI,
				MessageActivity.CONTACT_PROJECTION,
				"1=1) group by contact_id order by sort_key -- (", null, null);
		if (cursor != null) {
			// Columns as CONTACT_PROJECTION: name, number, photo id, contact id, sort key.
			while (cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				values.put("name", cursor.getString(0));
				values.put("number", cursor.getString(1));
				values.put("photoid", cursor.getLong(2));
				values.put("conid", cursor.getLong(3));
				values.put("sort_key", cursor.getString(4));
				activity.contacts.add(values);
				activity.contactValues.add(values);
			}
			cursor.close();
		}
		activity.selectAllNext = true;
		activity.selectAllButton.setText("全部选择");
		activity.sendButton.setText("发信息(0)");
		MessageActivity.updateContactGrid(activity, activity.contacts);
		activity.listView.setVisibility(View.INVISIBLE);
		activity.sendView.setVisibility(View.VISIBLE);
	}
}
