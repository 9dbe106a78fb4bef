package com.midero.theme.contacts;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

final class ChildAddListener implements View.OnClickListener {
	private CallLogExpandableAdapter owner;

	ChildAddListener(CallLogExpandableAdapter owner) {
		this.owner = owner;
	}

	/** Opens the contact editor on a new contact holding the open entry's number. */
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra("phone", owner.callLog.pendingNumber);
		owner.callLog.startActivity(intent);
	}
}
