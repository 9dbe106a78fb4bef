/*
 * Caches the head image, divider, name and number views of one frequent-contact cell, so
 * OftenListAdapter can rebind a recycled cell without new lookups.
 */
package com.midero.theme.contacts;

import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder
{
    ImageView headImage;
    ImageView divider;
    TextView nameText;
    TextView numberText;
    private OftenListAdapter owner;

    ContactViewHolder(OftenListAdapter oftenListAdapter)
    {
        this(oftenListAdapter, (byte) 0);
    }

    private ContactViewHolder(OftenListAdapter oftenListAdapter, byte b)
    {
        owner = oftenListAdapter;
    }
}
