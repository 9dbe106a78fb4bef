/*
 * Dialog button handler that removes one contact from a group. It finds the raw contact ids of
 * group.contactId in Data and deletes each one's GroupMembership row for group.groupId. It then
 * restarts the asynchronous member query on queryHandler, which selects rows with that group id
 * and the membership MIME type sorted by primary sort key, and dismisses callPopup. The new member
 * list arrives later through queryHandler, after notifyDataSetChanged has already run here.
 */
package com.midero.theme.contacts;

import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.ContactsContract;

final class GroupMemberRemoveListener implements DialogInterface.OnClickListener
{
    private RemoveMemberClickListener groupMenu;
    
    GroupMemberRemoveListener(RemoveMemberClickListener removeMemberMenu) {
        groupMenu = removeMemberMenu;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        Cursor c = groupMenu.group.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI, new String[] {
                    "raw_contact_id"
                },
                "contact_id = " + String.valueOf(groupMenu.group.contactId),
                null,
                null);
        // A null or empty cursor skips the deletes, but the member list is still re-queried.
        if (c != null) {
            if(c.getCount()!= 0){
            c.moveToFirst();
            do {
            // The Data query returns one row per data item, so a raw contact id can repeat; a
            // repeated delete matches nothing. The MIME type condition limits the delete to
            // membership rows.
            int rawContactId = c.getInt(0);
            // Data.DATA1 表示组ID
            groupMenu.group.getContentResolver().delete(
                    ContactsContract.Data.CONTENT_URI, ContactsContract.Data.RAW_CONTACT_ID + "=?"
                            + " and " + ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID
                            + "=?" + " and " + ContactsContract.Data.MIMETYPE + "=?",
                    new String[] {
                            "" + rawContactId, "" + groupMenu.group.groupId,
                            ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE
                    });
            } while(c.moveToNext());
            }
        }
        if (c != null) {
            c.close();
        }
        groupMenu.group.queryHandler.startQuery(
                0,
                null,
                ContactsContract.Data.CONTENT_URI,
                ContactGroupInfo.contactProjection,
                ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + "=?"
                        + " and " + ContactsContract.Data.MIMETYPE + "='"
                        + ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "'",
                new String[] {
                    "" + groupMenu.group.groupId
                },
                ContactsContract.Data.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
        // Runs before the restarted query completes, so this redraw still uses the old list.
        groupMenu.group.contactAdapter.notifyDataSetChanged();
        groupMenu.group.callPopup.dismiss();
    }
}
