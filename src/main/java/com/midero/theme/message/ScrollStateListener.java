package com.midero.theme.message;

import android.widget.AbsListView;

/**
 * Pauses the contact grid's photo loading while it scrolls, and loads the visible rows' photos
 * once it stops.
 */
final class ScrollStateListener implements AbsListView.OnScrollListener {
	private ContactGridAdapter adapter;

	ScrollStateListener(ContactGridAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onScroll(AbsListView view, int first, int visible, int total) {
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			adapter.photoLoader.setRange(view.getFirstVisiblePosition(),
					Math.min(view.getLastVisiblePosition(), adapter.getCount() - 1));
			adapter.photoLoader.resume();
		} else {
			adapter.photoLoader.pause();
		}
	}
}
