/*
 * Shows frequent contacts from OftenContainer's three parallel lists of names, numbers and photos,
 * one cell each. All three lists must be the same length. The count comes from contactNames alone,
 * yet each bind reads every list at the same position.
 */
package com.midero.theme.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midero.theme.R;

final class OftenListAdapter extends BaseAdapter
{

    private OftenContainer owner;

    public OftenListAdapter(final OftenContainer oftenContainer, Context context)
    {
        super();
        owner = oftenContainer;
        // The context is stored on the owner rather than here, and getView inflates from
        // owner.context, so this call must come before the first bind.
        oftenContainer.context = context;
    }

    @Override
    public final boolean areAllItemsEnabled()
    {
        return false;
    }

    @Override
    public final int getCount()
    {
        return owner.contactNames.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return position;
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ContactViewHolder viewHolder;

        if (convertView == null)
        {
            convertView = LayoutInflater.from(owner.context).inflate(R.layout.list_item, null);

            viewHolder = new ContactViewHolder(this);
            viewHolder.headImage = (ImageView) convertView.findViewById(R.id.image_head);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
            viewHolder.numberText = (TextView) convertView.findViewById(R.id.number);
            viewHolder.divider = (ImageView) convertView.findViewById(R.id.diveline);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ContactViewHolder) convertView.getTag();
        }

        // Odd positions get the rightline divider and even ones get leftline, so 0 and 2 use
        // leftline while 1 and 3 use rightline.
        if (position % 2 != 0)
        {
            viewHolder.divider.setBackgroundResource(R.drawable.rightline);
        }
        else
        {
            viewHolder.divider.setBackgroundResource(R.drawable.leftline);
        }

        viewHolder.nameText.setText(owner.contactNames.get(position));
        // A null bitmap at this position leaves the head image empty.
        viewHolder.headImage.setImageBitmap(owner.contactPhotos.get(position));
        viewHolder.numberText.setText(owner.contactNumbers.get(position));

        return convertView;
    }

}
