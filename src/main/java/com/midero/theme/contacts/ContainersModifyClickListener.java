/*
 * Opens the system contact editor for owner.selectedContactId, read at tap time, so the owner must
 * set it before the view is clicked.
 */
package com.midero.theme.contacts;

import android.content.ContentUris;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

final class ContainersModifyClickListener implements View.OnClickListener {
	private MyContainers owner;

	ContainersModifyClickListener(MyContainers owner) {
		this.owner = owner;
	}

	/** Opens the contact editor on the tapped contact. */
	public final void onClick(View v) {
		// The id is appended to the contacts URI; for example, id 42 gives that URI ending in /42.
		owner.startActivity(new Intent(Intent.ACTION_EDIT,
				ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, owner.selectedContactId)));
	}
}
