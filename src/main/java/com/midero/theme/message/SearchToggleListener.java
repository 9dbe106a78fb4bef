package com.midero.theme.message;

import android.view.View;

/**
 * 查找信息按钮: shows the search bar, or hides it and ends the search when it shows.
 */
final class SearchToggleListener implements View.OnClickListener {
	private MessageActivity activity;

	SearchToggleListener(MessageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.menuPopup.dismiss();
		activity.searchOpen = activity.searchView.getVisibility() != View.VISIBLE;
		activity.searchView.setVisibility(activity.searchOpen ? View.VISIBLE : View.INVISIBLE);
		if (activity.searchOpen)
			activity.searchInput.requestFocus();
		else
			activity.listView.resetSearch();
	}
}
