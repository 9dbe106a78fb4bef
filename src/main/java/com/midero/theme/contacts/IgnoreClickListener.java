/*
 * Dialog button handler with an empty onClick; choosing it only closes the dialog, so no group
 * member is removed.
 */
package com.midero.theme.contacts;

import android.content.DialogInterface;

final class IgnoreClickListener implements DialogInterface.OnClickListener
{
    private RemoveMemberClickListener groupMenu;
    
    IgnoreClickListener(RemoveMemberClickListener removeMemberMenu) {
        groupMenu = removeMemberMenu;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
    }

}
