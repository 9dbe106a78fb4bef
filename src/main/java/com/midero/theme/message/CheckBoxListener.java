package com.midero.theme.message;

import android.view.View;
import android.widget.CheckBox;

/**
 * A tap on a contact row's checkbox selects the row as a tap on the row does.
 */
final class CheckBoxListener implements View.OnClickListener {
	private ContactGridAdapter adapter;
	private final int position;
	private final CheckBox checkBox;

	CheckBoxListener(ContactGridAdapter adapter, int position, CheckBox checkBox) {
		this.adapter = adapter;
		this.position = position;
		this.checkBox = checkBox;
	}

	public final void onClick(View v) {
		// The tap has toggled the box already and onItemClick toggles it, so it is put back first.
		checkBox.toggle();
		adapter.activity.onItemClick(adapter.activity.contactGrid, (View) checkBox.getParent(), position, position);
	}
}
