package com.midero.theme.contacts;

import android.widget.TextView;

/**
 * Caches one number row's number and label views for reuse.
 */
final class TextViewHolder {
	TextView numberView;
	TextView labelView;
	private NumberListAdapter adapter;

	TextViewHolder(NumberListAdapter adapter) {
		this(adapter, (byte) 0);
	}

	private TextViewHolder(NumberListAdapter adapter, byte b) {
		this.adapter = adapter;
	}
}
