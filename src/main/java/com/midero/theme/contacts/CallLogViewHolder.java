/*
 * Caches the type icon, time and type views of one inflated call-log row, so CallLogAdapter can
 * rebind a recycled row without looking them up again.
 */
package com.midero.theme.contacts;

import android.widget.ImageView;
import android.widget.TextView;

final class CallLogViewHolder
{
    ImageView typeImage;
    TextView timeText;
    TextView typeText;

    private CallLogAdapter owner;

    CallLogViewHolder(final CallLogAdapter callLogAdapter)
    {
        this(callLogAdapter, (byte) 0);
    }

    private CallLogViewHolder(final CallLogAdapter callLogAdapter, byte b)
    {
        owner = callLogAdapter;
    }
}
