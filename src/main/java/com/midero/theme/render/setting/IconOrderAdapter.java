/*
 * Adapter for the icon-arrangement grid. allItems holds every available icon; shownItems holds the
 * icons chosen by a saved order array, followed by the last entry of allItems, and listeners edit
 * shownItems in place and then call notifyDataSetChanged.
 */
package com.midero.theme.render.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midero.theme.R;

import java.util.ArrayList;
import java.util.List;

public final class IconOrderAdapter extends BaseAdapter {

	private Context context;
	/** 包含所有图标 */
	public List allItems;
	/** 显示在gridView上的图标 */
	public List shownItems;

	/**
	 * Each order value is a 1-based index into allList, and allList must end with the tile that is
	 * appended after them.
	 */
	public IconOrderAdapter(Context con, List allList, int[] order) {
		context = con;
		allItems = allList;
		shownItems = new ArrayList();
		
		for (int i=0;i<order.length;i++) {
			// For example, order {3, 1} adds allItems[2] and then allItems[0]; a 0 or a value
			// above the list size throws here.
			int nextIndex = order[i] - 1;
			IconItem item = (IconItem) allItems.get(nextIndex);
			shownItems.add(item);
		}

		// 最后添加列表末尾的“添加”图标
		IconItem moreItem = (IconItem) allItems.get(allItems.size() - 1);
		shownItems.add(moreItem);
	}

	@Override
	public final int getCount() {
		return shownItems.size();
	}

	@Override
	public final Object getItem(int i) {
		return shownItems.get(i);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convert, ViewGroup parent) {
		LayoutInflater flater = LayoutInflater.from(context);
		// A fresh view is inflated on every call, so views whose visibility was changed during a
		// drag are never reused.
		View view = flater.inflate(R.layout.tubiaoelement, null);	
		ImageView imageView = (ImageView) view.findViewById(R.id.appimage);
		TextView textView = (TextView) view.findViewById(R.id.appname);
		IconItem item = (IconItem) shownItems.get(position);
		textView.setText(item.name);
		imageView.setImageResource(item.iconRes);
		return view;
	}

}
