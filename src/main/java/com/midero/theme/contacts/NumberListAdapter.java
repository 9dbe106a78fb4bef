/*
 * Lists group.phoneNumbers one row per number, each shown beside the one fixed label given to the
 * constructor. Rows are recycled through a TextViewHolder tag, so views are looked up only when a
 * row is first inflated.
 */
package com.midero.theme.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midero.theme.R;

final class NumberListAdapter extends BaseAdapter
{
    private ContactGroupInfo group;
    private Context context;
    private String label;

    public NumberListAdapter(ContactGroupInfo group, Context context, String label)
    {
        super();

        this.group = group;
        this.context = context;
        this.label = label;
    }

    @Override
    public final boolean areAllItemsEnabled()
    {
        return false;
    }

    @Override
    public final int getCount()
    {
        // The count is read from group.phoneNumbers on every call, so calling notifyDataSetChanged
        // after that list changes is enough to redraw.
        return group.phoneNumbers.size();
    }

    @Override
    public final Object getItem(int position)
    {
        // Returns the position, not the number, so callers must read phoneNumbers directly.
        return position;
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup)
    {
        TextViewHolder viewHolder;
        if (view == null)
        {
            view = LayoutInflater.from(context).inflate(R.layout.number_item, null);
            viewHolder = new TextViewHolder(this);

            viewHolder.numberView = (TextView) view.findViewById(R.id.onenumber);
            viewHolder.labelView = (TextView) view.findViewById(R.id.numberfunc);

            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (TextViewHolder) view.getTag();
        }

        viewHolder.numberView.setText(group.phoneNumbers.get(position));
        // Every row shows the same label, whatever its number.
        viewHolder.labelView.setText(label);

        return view;
    }
}
