/*
 * Lists the phone numbers held in a MyContainers object, each row showing one number beside the
 * same fixed label. The constructor writes the given context into the containers, and getView uses
 * that context to inflate rows. Rows are recycled through a NumberItemHolder stored as the view's
 * tag.
 */
package com.midero.theme.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midero.theme.R;

final class ContainersNumberListAdapter extends BaseAdapter {
	private MyContainers containers;
    private String funcLabel;

    public ContainersNumberListAdapter(final MyContainers containers, Context context, String label) {
		this.containers = containers;
		this.containers.context = context;
		this.funcLabel = label;
	}

	public final boolean areAllItemsEnabled() {
		return false;
	}

	public final int getCount() {
		return this.containers.phoneList.size();
	}

	/**
	 * Items are identified only by position: getItem returns the boxed position, not the number.
	 */
	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
        NumberItemHolder holder;
        
        View view = convertView;
        // A row is inflated and given a holder only when no view is passed in for recycling;
        // otherwise the cached holder is reused.
        if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(this.containers.context);
			view = inflater.inflate(R.layout.number_item, null);
			
			holder = new NumberItemHolder(this);
			holder.numberView = (TextView)view.findViewById(R.id.onenumber);
			holder.funcView = (TextView)view.findViewById(R.id.numberfunc);

			view.setTag(holder);
		} else {
			holder = (NumberItemHolder)view.getTag();
		}
		
		holder.numberView.setText((CharSequence)this.containers.phoneList.get(position));
		
		holder.funcView.setText(this.funcLabel);
		
		return view;
	}
}
