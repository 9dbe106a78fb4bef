package com.midero.theme.contacts;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the photo, name, number, type icon and time views for one CallLogExpandableAdapter row.
 */
final class DetailViewHolder
{
    ImageView photoImage;
    TextView nameText;
    TextView numberText;
    ImageView typeImage;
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
