package com.midero.theme.contacts;

import android.view.View;

final class GroupItemClickListener implements View.OnClickListener
{
    private GroupListAdapter owner;
    private final int position;

    /**
     * position is fixed for each row when the listener is built.
     */
    GroupItemClickListener(final GroupListAdapter owner, final int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        // The position is stored before showGroupMenu runs, so that call sees this row.
        owner.activity.selectedPosition = position;

        ContactGroupsActivity.showGroupMenu(owner.activity);
    }
}
