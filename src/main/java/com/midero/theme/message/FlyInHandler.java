package com.midero.theme.message;

import android.os.Handler;
import android.os.Message;

/**
 * Drives the list scroll animation on the handler's thread, one step per message with what == 1.
 */
final class FlyInHandler extends Handler {
    private MessageListView listView;

    FlyInHandler(MessageListView listView) {
        this.listView = listView;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 1:
            // The list is read under the view's lock, which its loading thread holds too.
            synchronized (this.listView) {
                // A tick can arrive after the chain or timer is cleared, so it is dropped.
                if (this.listView.itemChain == null || this.listView.timer == null) {
                    break;
                }
                // The next node's item has reached or passed positions[1].y, so the chain snaps into
                // place and the timer stops.
                if (this.listView.itemChain.header.next.value != null
                        && ((MessageItem)this.listView.itemChain.header.next.value).offsetY <= MessageItem.positions[1].y) {
                    this.listView.scrollChain(0.0f, 1);
                    // The timer is checked again after scrollChain and before it is cancelled.
                    if (this.listView.timer != null) {
                        this.listView.timer.cancel();
                        this.listView.stopTimer();
                    }
                } else {
                    // Speeds up each tick: a non-negative offset starts at -2, then -3, -4 and so on.
                    this.listView.scrollOffset = this.listView.scrollOffset >= 0 ? -2 : this.listView.scrollOffset - 1;
                    // A chain pulled back (a single item passing slot 1) ends the fly-in, as it ends a fling.
                    if (this.listView.scrollChain(this.listView.scrollOffset, 2))
                        this.listView.stopTimer();
                }
                // Only listRect is redrawn.
                this.listView.invalidate(MessageListView.listRect);
            }
            break;
        default:
            break;
        }
    }
}
