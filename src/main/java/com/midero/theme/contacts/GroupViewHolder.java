/*
 * Caches one group row's name, count and action views in package-private fields that code in this
 * package can fill and read directly.
 */
package com.midero.theme.contacts;

import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Holds the views of one GroupListAdapter row.
 */
public final class GroupViewHolder
{
    TextView nameText;
    TextView countText;
    ImageButton actionButton;

    private GroupListAdapter owner;

    public GroupViewHolder(final GroupListAdapter owner)
    {
        this.owner = owner;
    }
}
