/*
 * Runs on the Timer's thread and does not touch the view there. Instead it posts message 13 to the
 * activity's handler, so the refresh starts on that handler's thread.
 */
package com.midero.theme.weather;

import android.os.Message;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
    private WeatherActivity activity;

    RefreshTimerTask(WeatherActivity weatherActivity) {
        this.activity = weatherActivity;
    }

    public final void run() {
        Message message = new Message();
        message.what = 13;
        this.activity.messageHandler.sendMessage(message);
    }
}
