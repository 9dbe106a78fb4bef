package com.midero.theme.music;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midero.theme.R;

/**
 * The loaded songs by title, with the current song in its own colour. songCount sets the row
 * count, since an empty load leaves the old arrays in place.
 */
final class SongListAdapter extends BaseAdapter {
	private MusicActivity activity;

	private Context context;

	private int currentIndex = -1;

	SongListAdapter(MusicActivity musicActivity, Context context) {
		activity = musicActivity;
		this.context = context;
	}

	final void setCurrentIndex(int index) {
		currentIndex = index;
	}

	@Override
	public final int getCount() {
		return activity.songCount;
	}

	@Override
	public final Object getItem(int index) {
		return activity.titles[index];
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.rootlist, null);
		TextView label = (TextView) view.findViewById(R.id.listText);
		label.setText(activity.titles[position]);
		label.setTextColor(position == currentIndex ? Color.YELLOW : Color.WHITE);
		return view;
	}
}
