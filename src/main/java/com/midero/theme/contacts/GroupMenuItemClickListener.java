/*
 * Handles a choice from the group menu dialog. The first three items set group.menuSelect to 1, 2
 * or 3, update the button text and requery the contacts. The fourth item broadcasts the "change"
 * action instead.
 */
package com.midero.theme.contacts;

import android.content.DialogInterface;
import android.content.Intent;

final class GroupMenuItemClickListener implements DialogInterface.OnClickListener
{
    private GroupMenuListener owner;

    GroupMenuItemClickListener(final GroupMenuListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        // The search text is cleared for every choice, before any requery runs.
        owner.group.searchEdit.getText().clear();

        switch (which)
        {
            case 0:
                // menuSelect is the item index plus one, so index 1 sets 2. updateButtonText and
                // queryContacts run after the assignment, so both see the new mode.
                owner.group.menuSelect = 1;

                owner.group.updateButtonText();
                owner.group.queryContacts();

                break;

            case 1:
                owner.group.menuSelect = 2;

                owner.group.updateButtonText();
                owner.group.queryContacts();

                break;

            case 2:
                owner.group.menuSelect = 3;

                owner.group.updateButtonText();
                owner.group.queryContacts();

                break;

            case 3:
                Intent manageGroupIntent = new Intent();
                manageGroupIntent.setAction("change");
                owner.group.sendBroadcast(manageGroupIntent);

                break;
        }
    }
}
