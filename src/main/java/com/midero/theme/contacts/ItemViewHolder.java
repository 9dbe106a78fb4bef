/*
 * Caches the five views of a contact row so a ContactListAdapter can reuse rows without looking
 * them up again. The adapter reference is only stored.
 */
package com.midero.theme.contacts;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
	TextView letterView;
	TextView nameView;
	TextView numberView;
	ImageView photoView;
	ImageView dividerView;
	private ContactListAdapter adapter;

	ItemViewHolder(ContactListAdapter adapter) {
		this(adapter, (byte) 0);
	}

	private ItemViewHolder(ContactListAdapter adapter, byte b) {
		this.adapter = adapter;
	}
}
