/*
 * Deletes the contact group at the activity's selectedPosition, then reloads the group lists and
 * refreshes the list view and its empty state.
 */
package com.midero.theme.contacts;

import android.content.DialogInterface;
import android.net.Uri;
import android.provider.ContactsContract;

final class DeleteGroupClickListener implements DialogInterface.OnClickListener
{
    private GroupListMenuListener owner;

    DeleteGroupClickListener(final GroupListMenuListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The id is taken from groupIds at selectedPosition, so that index must still match the
        // chosen row. The caller_is_syncadapter parameter makes the contacts provider remove the
        // group row outright instead of only flagging it deleted.
        owner.activity.getContentResolver().delete(Uri.parse(ContactsContract.Groups.CONTENT_URI + "?caller_is_syncadapter=true"), "_id=" + String.valueOf(owner.activity.groupIds.get(owner.activity.selectedPosition)),
                null);

        // The three parallel lists are emptied before loadGroups refills them, which keeps their
        // indices aligned.
        owner.activity.groupNames.clear();
        owner.activity.groupIds.clear();
        owner.activity.groupCounts.clear();
        owner.activity.loadGroups();

        owner.activity.groupAdapter.notifyDataSetChanged();

        owner.activity.updateEmptyState();

    }
}
