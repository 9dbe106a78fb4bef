/*
 * Holds one app cell's title, icon and container views and a ResolveInfo, plus its owning
 * AppGridAdapter; the fields are package-private so code in this package can set them.
 */
package com.midero.theme.application;

import android.content.pm.ResolveInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class AppViewHolder {
	TextView title;
	ImageView icon;
	LinearLayout container;
	ResolveInfo info;
	private AppGridAdapter adapter;
	AppViewHolder(AppGridAdapter adapter) {
		this.adapter = adapter;
	}
}
