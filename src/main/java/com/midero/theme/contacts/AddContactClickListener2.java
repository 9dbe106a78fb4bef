package com.midero.theme.contacts;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

final class AddContactClickListener2 implements View.OnClickListener {
	private MyContainers owner;

	AddContactClickListener2(MyContainers owner) {
		this.owner = owner;
	}

	/** Opens the contact editor on a new, empty contact. */
	public final void onClick(View v) {
		owner.startActivity(new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI));
	}
}
