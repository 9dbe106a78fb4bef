/*
 * Ties call log photo loading to scrolling. Any touch scroll or fling pauses owner.imageLoader.
 * When the list stops, the loader is limited to the visible rows and resumed.
 */
package com.midero.theme.contacts;

import android.widget.AbsListView;

final class LoadImageScrollListener implements AbsListView.OnScrollListener
{
    private CallLogExpandableAdapter owner;

    LoadImageScrollListener(final CallLogExpandableAdapter callLogExpandableAdapter)
    {
        this.owner = callLogExpandableAdapter;
    }

    /**
     * Per-frame scroll positions are not needed, since loading reacts only to state changes.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Images load only once scrolling stops, and any movement halts loading.
        switch (scrollState)
        {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                int i = owner.callLog.logList.getFirstVisiblePosition();
                int j = owner.callLog.logList.getLastVisiblePosition();
                // If the last visible position reaches the item count, for example 10 with 10
                // items, j is clamped to 9 so setRange never gets an index past the last row.
                if (j >= owner.callLog.logList.getCount())
                {
                    j = owner.callLog.logList.getCount() - 1;
                }

                owner.imageLoader.setRange(i, j);
                owner.imageLoader.resume();

                return;

            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                owner.imageLoader.pause();
                return;

            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                owner.imageLoader.pause();
                return;
        }
    }
}
