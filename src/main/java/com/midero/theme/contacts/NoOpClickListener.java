/*
 * Dialog button handler with an empty onClick; choosing it closes the dialog and deletes nothing.
 */
package com.midero.theme.contacts;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener
{
    private DeleteAllListener menu;
    
    NoOpClickListener(DeleteAllListener deleteMenu) {
        menu = deleteMenu;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
    }

}
