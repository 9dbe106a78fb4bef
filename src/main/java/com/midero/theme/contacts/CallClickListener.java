/*
 * Handles a tap on the call action for the contact named in containers.selectedName. It queries
 * that display name's phone rows, then either dials at once or lets the user pick a number.
 * Exactly one matching row places an ACTION_CALL to containers.selectedNumber. Any other row count
 * refills containers.phoneList and shows numberPopup over gridView, with backdropView made
 * visible.
 */
package com.midero.theme.contacts;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;

final class CallClickListener implements View.OnClickListener {
	private MyContainers containers;

	CallClickListener(MyContainers containers) {
		this.containers = containers;
	}

	public final void onClick(View v) {
		// The name is bound as a selection argument, so quotes or other characters in it need no
		// escaping.
		String selection = "display_name = ?";
		Cursor curCall = containers.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				MyContainers.dataProjection, selection,
				new String[] { String.valueOf(containers.selectedName) }, null);
		if (curCall != null) {
			// Zero rows also take this branch, so the picker popup then opens with an empty list.
			if (curCall.getCount() != 1) {
				// removeAll with the list itself empties phoneList before it is refilled from
				// column 0 of each row.
				containers.phoneList.removeAll(containers.phoneList);
				while (curCall.moveToNext()) {
					String callnumber = curCall.getString(0);
					containers.phoneList.add(callnumber);
				}
				MyContainers.initCallNumberPopup(containers);
				containers.numberPopup.showAtLocation(containers.gridView, Gravity.CENTER, 0,
						0);
				containers.backdropView.setVisibility(View.VISIBLE);
				containers.numberPopup.setFocusable(true);
				containers.numberPopup.update();
			} else {
				// The single row is not read here; the number dialed is the one already held in
				// containers.selectedNumber.
				Intent intentPhone = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + containers.selectedNumber));
				containers.startActivity(intentPhone);
			}
			// The cursor is closed on both branches; a null cursor skips everything above.
			curCall.close();
		}
	}
}
