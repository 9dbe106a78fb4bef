/*
 * Dialog click listener whose onClick does nothing. The CallLogDialogListener it stores is never
 * read.
 */
package com.midero.theme.contacts;

import android.content.DialogInterface;

final class CloseDialogClickListener implements DialogInterface.OnClickListener
{
    private CallLogDialogListener owner;

    CloseDialogClickListener(final CallLogDialogListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
    }
}
