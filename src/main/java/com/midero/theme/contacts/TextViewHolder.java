package com.midero.theme.contacts;

import android.widget.TextView;

/**
 * Caches one number row's name and number views for reuse.
 */
final class TextViewHolder {
	TextView nameView;
	TextView numberView;
	private NumberListAdapter adapter;

	TextViewHolder(NumberListAdapter adapter) {
		this(adapter, (byte) 0);
	}

	private TextViewHolder(NumberListAdapter adapter, byte b) {
		this.adapter = adapter;
	}
}
