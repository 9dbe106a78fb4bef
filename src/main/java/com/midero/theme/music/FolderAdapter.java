/*
 * Feeds a list view with folder rows. Each row is inflated fresh from the rootlist layout and
 * shows the entry's name in gray next to a fixed folder icon. The list passed to the constructor
 * is kept by reference, so after the adapter is notified, the count and rows follow any change
 * made to that list.
 */
package com.midero.theme.music;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midero.theme.R;

import java.util.ArrayList;
import java.util.List;

public final class FolderAdapter extends BaseAdapter {
	private Context context = null;

	private List items = new ArrayList();

	public FolderAdapter(Context ctx, List itemList) {
		context = ctx;
		items = itemList;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.rootlist, null);
		ImageView icon = (ImageView) view.findViewById(R.id.listIcon);
		TextView label = (TextView) view.findViewById(R.id.listText);
		// Every element of the list must be a FolderEntry, or this cast throws ClassCastException.
		FolderEntry entry = (FolderEntry) items.get(position);
		label.setText(entry.getName());
		label.setTextColor(Color.GRAY);
		label.setTextSize(15);
		icon.setBackgroundResource(R.drawable.folder);
		icon.setPadding(30, 10, 0, 0);
		label.setPadding(10, 0, 0, 0);
		return view;
	}
}
