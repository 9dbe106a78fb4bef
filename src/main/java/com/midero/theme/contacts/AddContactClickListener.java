/*
 * Opens the system screen for adding a contact when the attached view is clicked, with the dial
 * field's text passed as the phone extra. It reaches that field and the activity through the
 * owning CallLogQueryHandler.
 */
package com.midero.theme.contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class AddContactClickListener implements View.OnClickListener
{
    private CallLogQueryHandler owner;

    AddContactClickListener(final CallLogQueryHandler callLogQueryHandler)
    {
        this.owner = callLogQueryHandler;
    }

    @Override
    public final void onClick(View view)
    {
        Uri uri = Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts");
        Intent intent = new Intent(Intent.ACTION_INSERT, uri);
        intent.putExtra("phone", this.owner.callLog.dialEdit.getText());
        this.owner.callLog.startActivity(intent);
    }
}
