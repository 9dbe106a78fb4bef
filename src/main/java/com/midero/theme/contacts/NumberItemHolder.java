package com.midero.theme.contacts;

import android.widget.TextView;

/**
 * Caches a number row's number and function views for ContainersNumberListAdapter.
 */
final class NumberItemHolder {
	TextView numberView;
	TextView funcView;
    private ContainersNumberListAdapter adapter;

    NumberItemHolder(ContainersNumberListAdapter adapter) {
		this(adapter, (byte) 0);
	}

	/**
	 * The byte argument is ignored; it only tells this constructor apart.
	 */
	private NumberItemHolder(ContainersNumberListAdapter adapter, byte b) {
		this.adapter = adapter;
	}
}
