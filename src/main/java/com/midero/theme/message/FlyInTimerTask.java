/*
 * Timer task that, on each run from the timer thread, posts a what 1 message to the list view's
 * animHandler so that the fly-in step runs on that handler's thread.
 */
package com.midero.theme.message;

import android.os.Message;

import java.util.TimerTask;

final class FlyInTimerTask extends TimerTask {
    private MessageListView listView;

    FlyInTimerTask(MessageListView listView) {
        this.listView = listView;
    }

    @Override
    public final void run() {
        Message message = new Message();
        // FlyInHandler acts only on what == 1.
        message.what = 1;
        this.listView.animHandler.sendMessage(message);
    }
}
