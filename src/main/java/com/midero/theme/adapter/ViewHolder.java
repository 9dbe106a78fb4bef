/*
 * Caches one cell's icon and title views for FileGridAdapter; title stays null when names are
 * hidden.
 */
package com.midero.theme.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	ImageView icon;
	TextView title;
	private FileGridAdapter adapter;

	ViewHolder(FileGridAdapter adapter) {
		this.adapter = adapter;
	}
}
