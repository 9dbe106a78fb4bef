/*
 * Dialog click listener whose onClick does nothing. The GroupListMenuListener it stores is never
 * read.
 */
package com.midero.theme.contacts;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
    private GroupListMenuListener owner;
    
    CancelClickListener(final GroupListMenuListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    
    }
}
