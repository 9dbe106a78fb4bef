/*
 * Starts the system contact editor on a blank new contact when its view is tapped; unlike the
 * call-log add listener, no phone extra is prefilled.
 */
package com.midero.theme.contacts;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

final class ContainersAddContactClickListener implements View.OnClickListener {
	private MyContainers owner;

	ContainersAddContactClickListener(MyContainers owner) {
		this.owner = owner;
	}

	/** Opens the contact editor on a new, empty contact. */
	public final void onClick(View v) {
		owner.startActivity(new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI));
	}
}
