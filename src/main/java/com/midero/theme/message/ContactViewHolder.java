package com.midero.theme.message;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one contact grid row.
 */
public final class ContactViewHolder {
	private MessageListAdapter adapter;
	public ContactViewHolder(MessageListAdapter m) { adapter = m; }
	TextView nameText;
	TextView numberText;
	ImageView photoImage;
	ImageView selectIcon;

}
