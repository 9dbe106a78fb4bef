/*
 * Holds the name, number, photo and divider views of one contact grid cell, plus a reference to
 * its adapter.
 */
package com.midero.theme.message;

import android.widget.ImageView;
import android.widget.TextView;

public final class ContactViewHolder {
	private ContactGridAdapter adapter;
	public ContactViewHolder(ContactGridAdapter adapter) { this.adapter = adapter; }
	TextView nameText;
	TextView numberText;
	ImageView photoImage;
	ImageView dividerImage;

}
