/*
 * Adapts the parallel lists of group names and member counts to rows showing the name, the count
 * with a contact suffix, and a menu button. Each row's button gets a GroupItemClickListener bound
 * to that row's position.
 */
package com.midero.theme.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.midero.theme.R;

import java.util.ArrayList;

public final class GroupListAdapter extends BaseAdapter {
	final ContactGroupsActivity activity;
	private Context context;
	private ArrayList counts;
	private ArrayList names;

	public GroupListAdapter(ContactGroupsActivity activity,
			Context appContext, ArrayList names, ArrayList counts) {
		super();
		// The initial values here are overwritten by the arguments below, so the adapter holds the
		// caller's lists themselves, not copies. Later changes to them appear after
		// notifyDataSetChanged.
		this.context = null;
		this.names = new ArrayList();
		this.counts = new ArrayList();
		this.activity = activity;
		context = appContext;
		this.names = names;
		this.counts = counts;
	}

	public final int getCount() {
		// The count follows names only, so counts needs at least as many entries or getView fails.
		return names == null ? 0 : names.size();
	}

	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		GroupViewHolder holder;
		activity.selectedPosition = position;
		// Recycled rows reuse the holder stored as their tag; new rows inflate listadapter and
		// cache their views in a holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listadapter, null);
			holder = new GroupViewHolder(this);
			holder.nameText = (TextView) convertView.findViewById(R.id.groupname);
			holder.countText = (TextView) convertView.findViewById(R.id.peoplenum);
			holder.actionButton = (ImageButton) convertView.findViewById(R.id.menubtn);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.nameText.setText((CharSequence) names.get(position));
		// counts holds Integers; e.g. 5 is shown as "5" followed by the contact suffix.
		holder.countText.setText(((Integer) counts.get(position)).toString() + " 位联系人");
		// A new listener on each bind keeps the button tied to this row's current position when
		// rows are recycled.
		holder.actionButton.setOnClickListener(new GroupItemClickListener(this, position));
		return convertView;
	}
}
