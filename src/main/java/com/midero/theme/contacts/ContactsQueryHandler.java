/*
 * Takes an asynchronous contacts query result and rebuilds the owning MyContainers' contactList
 * from it, one ContentValues per row. The columns are read by index, so the query's projection
 * must put name, number, photo id, contact id and sort key at positions 0, 1, 2, 3 and 4. After a
 * non-empty pass, the new list is handed to MyContainers.updateContactList.
 */
package com.midero.theme.contacts;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

final class ContactsQueryHandler
        extends AsyncQueryHandler
{
    private MyContainers owner;

    public ContactsQueryHandler(MyContainers myContainers, ContentResolver contentResolver)
    {
        super(contentResolver);

        owner = myContainers;

    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor)
    {
        // A null or empty result returns early and leaves contactList as it was; an empty cursor is
        // closed first.
        if ((cursor == null) || (cursor.getCount() <= 0))
        {
            if (cursor != null)
            {
                cursor.close();
            }
            return;
        }

        // A fresh list replaces the old one, so a new result never appends to rows from an earlier
        // query.
        owner.contactList = new ArrayList<ContentValues>();

        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++)
        {
            ContentValues values = new ContentValues();

            cursor.moveToPosition(i);

            String name = cursor.getString(0);
            String number = cursor.getString(1);
            String sortKey = cursor.getString(4);
            Long photo = cursor.getLong(2);
            Long contactId = cursor.getLong(3);

            // Numbers with the +86 country prefix are stored without it
            if (number.startsWith("+86"))
            {
                values.put("name", name);
                // substring(3) drops the three characters of "+86", so "+8612345" is stored as
                // "12345".
                values.put("number", number.substring(3));
                values.put("sort_key", sortKey);
                values.put("conid", contactId);
                values.put("photoid", photo);
            }
            else
            {
                values.put("name", name);
                values.put("number", number);
                values.put("sort_key", sortKey);
                values.put("conid", contactId);
                values.put("photoid", photo);
            }

            owner.contactList.add(values);
        }
        cursor.close();

        // Every row adds one entry and the cursor had at least one row, so this check always
        // passes here.
        if (owner.contactList.size() > 0)
        {
            MyContainers.updateContactList(owner, owner.contactList);
        }
    }
}
