/*
 * Hands each completed query cursor to a new LoadContactsTask, together with the group and the
 * group's grandparent. This handler never reads or closes the cursor itself.
 */
package com.midero.theme.contacts;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

final class GroupQueryHandler extends AsyncQueryHandler
{
    private ContactGroupInfo group;

    public GroupQueryHandler(final ContactGroupInfo group, ContentResolver contentResolver)
    {
        super(contentResolver);

        this.group = group;
    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor)
    {
        new LoadContactsTask(group, group.getParent().getParent(), cursor).execute(new String[0]);
    }
}
