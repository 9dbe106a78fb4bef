package com.midero.theme.contacts;

import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Holds the views of one GroupListAdapter row.
 */
public final class OftenViewHolder
{
    TextView nameText;
    TextView countText;
    ImageButton actionButton;

    private GroupListAdapter owner;

    public OftenViewHolder(final GroupListAdapter owner)
    {
        this.owner = owner;
    }
}
