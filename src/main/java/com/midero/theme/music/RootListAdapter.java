/*
 * Builds the top-level menu rows. Each index pairs the activity's iconIds entry with the
 * menuLabels entry at the same index, and the count comes from iconIds, so menuLabels must be at
 * least as long. Each row is inflated anew and its label is shown in gray.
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

final class RootListAdapter extends BaseAdapter {
	private MusicActivity activity;

	private Context context;

	private int columns = -1;

	public RootListAdapter(MusicActivity musicActivity, Context context) {
		activity = musicActivity;
		this.context = context;
		columns = 10;
	}

	@Override
	public final int getCount() {
		return activity.iconIds.length;
	}

	@Override
	public final Object getItem(int index) {
		// Returns the position itself, so callers get an Integer index, not a data object.
		return index;
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.rootlist, null);
		TextView label = (TextView) view.findViewById(R.id.listText);
		ImageView icon = (ImageView) view.findViewById(R.id.listIcon);
		label.setText(activity.menuLabels[position]);
		icon.setImageResource(activity.iconIds[position]);
		label.setTextColor(Color.GRAY);
		return view;
	}
}
