/*
 * Shows the call log's filteredItems in a list, one row per entry with a type icon, a time and a
 * type text. A row is inflated only when no recycled view is passed in. Its views are then cached
 * in a CallLogViewHolder tag, so later binds skip findViewById.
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

final class CallLogAdapter extends BaseAdapter
{
    private PhoneCallLog owner;

    public CallLogAdapter(final PhoneCallLog callLog, Context context)
    {
        super();
        owner = callLog;
        // The context is stored on the owning PhoneCallLog, not on this adapter. getView inflates
        // rows from that shared field, so it must be set before the list first draws.
        callLog.appContext = context;
    }

    @Override
    public final boolean areAllItemsEnabled()
    {
        return false;
    }

    @Override
    public final int getCount()
    {
        return owner.filteredItems.size();
    }

    @Override
    public final Object getItem(int position)
    {
        // Returns the position rather than a CallLogInfo, so callers must read filteredItems
        // themselves.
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
        CallLogViewHolder viewHolder;

        if (view == null)
        {
            view = LayoutInflater.from(owner.appContext).inflate(R.layout.one_calllog, null);
            viewHolder = new CallLogViewHolder(this);

            viewHolder.typeImage = (ImageView) view.findViewById(R.id.one_calllog_typeimg);
            viewHolder.timeText = (TextView) view.findViewById(R.id.one_calllog_time);
            viewHolder.typeText = (TextView) view.findViewById(R.id.one_calllog_type);

            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (CallLogViewHolder) view.getTag();
        }

        // Each bind reads filteredItems at the same position three times, so the list must not
        // change between getCount and the end of the bind.
        viewHolder.typeImage.setBackgroundResource(owner.filteredItems.get(position).getIconRes());
        viewHolder.timeText.setText(owner.filteredItems.get(position).getTime());
        viewHolder.typeText.setText(owner.filteredItems.get(position).getType());

        return view;
    }
}
