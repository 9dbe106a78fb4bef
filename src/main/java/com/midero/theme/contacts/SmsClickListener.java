/*
 * Handles the send-message action for containers.selectedName in the same way as the call action.
 * It queries that display name's phone rows. Exactly one row opens an SMS compose screen for
 * containers.selectedNumber with an empty body. Any other row count refills phoneList and shows
 * sendPopup over gridView so the user can pick a number.
 */
package com.midero.theme.contacts;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;

final class SmsClickListener implements View.OnClickListener {
	private MyContainers containers;

	SmsClickListener(MyContainers containers) {
		this.containers = containers;
	}

	public final void onClick(View v) {
		String selection = "display_name = ?";
		Cursor cur = containers.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				MyContainers.dataProjection, selection,
				new String[] { String.valueOf(containers.selectedName) }, null);
		if (cur != null) {
			// Zero rows also lead to the picker, which then lists nothing.
			if (cur.getCount() != 1) {
				containers.phoneList.removeAll(containers.phoneList);
				while (cur.moveToNext()) {
					String sendnumber = cur.getString(0);
					containers.phoneList.add(sendnumber);
				}
				MyContainers.initSendNumberPopup(containers);
				containers.sendPopup.showAtLocation(containers.gridView, Gravity.CENTER, 0,
						0);
				containers.backdropView.setVisibility(View.VISIBLE);
				containers.sendPopup.setFocusable(true);
				containers.sendPopup.update();
			} else {
				// An smsto: URI with ACTION_SENDTO targets apps that compose text messages.
				Uri mSmsto = Uri.parse("smsto:" + containers.selectedNumber);
				Intent smsIntent = new Intent(Intent.ACTION_SENDTO, mSmsto);
				smsIntent.putExtra("sms_body", "");
				containers.startActivity(smsIntent);
			}
			// The cursor is closed on both branches; a null cursor skips everything.
			cur.close();
		}
	}
}
