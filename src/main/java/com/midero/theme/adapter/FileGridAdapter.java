/*
 * Binds a list of ItemInfo entries to grid cells, showing each thumbnail or a placeholder and,
 * with the first constructor, the item's name. Cells are recycled through a ViewHolder stored as
 * the view's tag, so getView looks up child views only when it inflates a new cell.
 */
package com.midero.theme.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midero.theme.R;

import java.util.ArrayList;

public final class FileGridAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;
	private int layoutId;
	private int imageId;
	private int nameId;
	private boolean showName = true;
	private int columns = 1;

	public FileGridAdapter(Context context, ArrayList items, int columns) {
		// context and list of object
		this.context = context;
		this.items = items;
		// layout define
		layoutId = R.layout.filenamegridviewitem;
		imageId = R.id.file_image;
		nameId = R.id.file_name;
		showName = true;
		this.columns = columns;
	}

	/**
	 * Takes the caller's layout and image id and hides names, so nameId is never read and the
	 * layout needs no title view.
	 */
	public FileGridAdapter(Context context, ArrayList items, int layout,
			int image, int columns) {
		// context and list of object
		this.context = context;
		this.items = items;
		// layout define
		layoutId = layout;
		imageId = image;
		showName = false;
		this.columns = columns;
	}

	public final boolean areAllItemsEnabled() {
		return false;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The id is just the position, so ids change whenever the list is reordered.
	 */
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			// Inflated with no parent, so the layout root's own layout params are not applied.
			view = LayoutInflater.from(context).inflate(layoutId, null);
			holder = new ViewHolder(this);
			holder.icon = (ImageView) view.findViewById(imageId);
			if (showName) {
				holder.title = (TextView) view.findViewById(nameId);
			}
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if (showName) {
			holder.title.setText(((ItemInfo) items.get(position)).name);
		}
		// Every item must be an ItemInfo or the cast fails. A null thumbnail shows media_item,
		// which also replaces a bitmap left behind by a recycled cell.
		Bitmap bm = ((ItemInfo) items.get(position)).thumbnail;
		if (bm != null) {
			holder.icon.setImageBitmap(bm);
		} else {
			holder.icon.setImageResource(R.drawable.media_item);
		}
		return view;
	}
}
