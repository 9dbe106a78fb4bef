package com.midero.theme.contacts;

import android.content.ContentUris;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

final class OftenModifyClickListener implements View.OnClickListener {
	private OftenContainer owner;

	OftenModifyClickListener(OftenContainer owner) {
		this.owner = owner;
	}

	/** Edits the stored contact of the tapped number, or adds one holding the number when none is stored. */
	public final void onClick(View v) {
		Intent intent;
		if (owner.selectedContactId == null) {
			intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
			intent.putExtra("phone", owner.selectedNumber);
		} else {
			intent = new Intent(Intent.ACTION_EDIT,
					ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, owner.selectedContactId));
		}
		owner.startActivity(intent);
	}
}
