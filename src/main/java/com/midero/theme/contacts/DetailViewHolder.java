package com.midero.theme.contacts;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the type icon, name, number, divider and time views for one CallLogExpandableAdapter row.
 */
final class DetailViewHolder
{
    ImageView typeImage;
    TextView nameText;
    TextView numberText;
    ImageView divider;
    TextView timeText;

    private CallLogExpandableAdapter owner;

    DetailViewHolder(final CallLogExpandableAdapter callLogExpandableAdapter)
    {
        this(callLogExpandableAdapter, (byte) 0);
    }

    private DetailViewHolder(final CallLogExpandableAdapter callLogExpandableAdapter, byte b)
    {
        owner = callLogExpandableAdapter;
    }
}
