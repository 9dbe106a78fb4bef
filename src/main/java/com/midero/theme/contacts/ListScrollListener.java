/*
 * Pauses the adapter's photo loader while the grid is being dragged or flung. When scrolling
 * stops, it calls loadVisibleAvatars, which narrows loading to the rows then on screen and resumes
 * it.
 */
package com.midero.theme.contacts;

import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {

    private ContactListAdapter adapter;
    
    ListScrollListener(ContactListAdapter contactListAdapter) {
        adapter = contactListAdapter;
    }

    /**
     * Per-frame scroll updates do nothing; loading is driven only by scroll state changes.
     */
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {

        switch (scrollState) {

        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            adapter.imageLoader.pause();
            break;

        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            adapter.imageLoader.pause();
            break;

        // 停止状态
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            adapter.loadVisibleAvatars();
            break;
        }

    }

}
