package com.midero.theme.contacts;

import android.widget.TextView;

/**
 * Caches a number row's number and function views for NumberListAdapter2.
 */
final class NumberItemHolder {
	TextView numberView;
	TextView funcView;
    private NumberListAdapter2 adapter;

    NumberItemHolder(NumberListAdapter2 adapter) {
		this(adapter, (byte) 0);
	}

	/**
	 * The byte argument is ignored; it only tells this constructor apart.
	 */
	private NumberItemHolder(NumberListAdapter2 adapter, byte b) {
		this.adapter = adapter;
	}
}
