/*
 * Adapter that shows each IconItem in a list as a 100 by 100 pixel image, with the functionbg
 * drawable behind it.
 */
package com.midero.theme.render.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.midero.theme.R;

import java.util.List;

public final class IconGridAdapter extends BaseAdapter {

	private Context context;
	private List items;

	public IconGridAdapter(Context con, List list) {
		context = con;
		items = list;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convert, ViewGroup parent) {
		// A new ImageView is built on every call and the convert view is not reused, so each call
		// allocates a view.
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// A fixed 100 by 100 size in pixels, not scaled for screen density.
		imageView.setLayoutParams(new AbsListView.LayoutParams(100, 100));
		IconItem item = (IconItem) items.get(position);
		// The list must hold IconItem objects; any other type fails this cast.
		imageView.setImageResource(item.iconRes);
		imageView.setBackgroundResource(R.drawable.functionbg);
		return imageView;
	}

}
