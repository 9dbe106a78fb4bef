/*
 * Cancel button of the group-creation page: a tap hands control back to the activity's
 * returnToGroups and keeps no state of its own.
 */
package com.midero.theme.contacts;

import android.view.View;

final class CreateGroupCancelListener implements View.OnClickListener
{
    private CreateGroupActivity activity;

    CreateGroupCancelListener(CreateGroupActivity createGroupActivity) {
        activity = createGroupActivity;
    }

    /**
     * Saves nothing and only goes back through returnToGroups.
     */
    public final void onClick(View v)
    {
        activity.returnToGroups();
    }

}
