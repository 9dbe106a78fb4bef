package com.midero.theme.contacts;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

final class OpenContactClickListener implements View.OnClickListener
{
    private CallLogExpandableAdapter owner;

    OpenContactClickListener(final CallLogExpandableAdapter callLogExpandableAdapter)
    {
        this.owner = callLogExpandableAdapter;
    }

    @Override
    public final void onClick(View view)
    {
        String[] projection = { ContactsContract.PhoneLookup._ID };

        // The phone lookup matches the number as the phone compares numbers, so a contact saved
        // with spaces, dashes or a country prefix is found too. Its _id is the contact id.
        Cursor cursor = owner.callLog.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(String.valueOf(owner.callLog.pendingNumber))), projection, null,
                null, null);

        if (cursor.moveToFirst())
        {
            // selectedContactId holds the first matching contact id, or 0 when nothing matches.
            owner.callLog.selectedContactId = cursor.getLong(0);
        }
        else
        {
            owner.callLog.selectedContactId = 0L;
        }

        cursor.close();

        // Only a positive id opens the contact screen. Otherwise the click does nothing.
        if (owner.callLog.selectedContactId > 0L)
        {
            Intent viewContactIntent = new Intent(Intent.ACTION_VIEW);
            viewContactIntent.setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, owner.callLog.selectedContactId));
            owner.callLog.startActivity(viewContactIntent);

            owner.callLog.adapter.notifyDataSetChanged();
        }
    }
}
