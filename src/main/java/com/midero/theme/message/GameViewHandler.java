package com.midero.theme.message;

import android.os.Handler;
import android.os.Message;

/**
 * Drives the list scroll animation on the handler's thread, one step per message with what == 1.
 */
final class GameViewHandler extends Handler {
    private GameView gameView;

    GameViewHandler(GameView gameview) {
        this.gameView = gameview;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 1:
            // The list is read under the view's lock, which its loading thread holds too.
            synchronized (this.gameView) {
                // A tick can arrive after the chain or timer is cleared, so it is dropped.
                if (this.gameView.itemChain == null || this.gameView.timer == null) {
                    break;
                }
                // The next node's item has reached or passed positions[1].y, so the chain snaps into
                // place and the timer stops.
                if (this.gameView.itemChain.header.next.value != null
                        && ((MessageItem)this.gameView.itemChain.header.next.value).offsetY <= MessageItem.positions[1].y) {
                    this.gameView.scrollChain(0.0f, 1);
                    // The timer is checked again after scrollChain and before it is cancelled.
                    if (this.gameView.timer != null) {
                        this.gameView.timer.cancel();
                        this.gameView.stopTimer();
                    }
                } else {
                    GameView gameview = this.gameView;
                    // Speeds up each tick: a non-negative offset starts at -2, then -3, -4 and so on.
                    gameview.scrollOffset = gameview.scrollOffset >= 0 ? -2 : this.gameView.scrollOffset - 1;
                    // A chain pulled back (a single item passing slot 1) ends the fly-in, as it ends a fling.
                    if (this.gameView.scrollChain(this.gameView.scrollOffset, 2))
                        this.gameView.stopTimer();
                }
                // Only listRect is redrawn.
                this.gameView.invalidate(GameView.listRect);
            }
            break;
        default:
            break;
        }
    }
}
