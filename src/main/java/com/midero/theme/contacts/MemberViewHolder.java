/*
 * Caches the name, number, head image and divider views of one group member row for
 * GroupMemberAdapter.
 */
package com.midero.theme.contacts;

import android.widget.ImageView;
import android.widget.TextView;

public final class MemberViewHolder
{
    TextView nameText;
    TextView numberText;
    ImageView headImage;
    ImageView divider;

    private GroupMemberAdapter owner;

    public MemberViewHolder(final GroupMemberAdapter owner)
    {
        this.owner = owner;
    }
}
