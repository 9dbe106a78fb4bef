/*
 * Runs on the handler's looper thread and maps message codes to the activity's tweenView. Code 12
 * redraws it, and code 13, which RefreshTimerTask posts, calls refreshAsync(0). Both do nothing
 * while tweenView is null.
 */
package com.midero.theme.weather;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    private WeatherActivity activity;

    RefreshHandler(WeatherActivity weatherActivity) {
        this.activity = weatherActivity;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 12) {
            if (this.activity.tweenView != null) {
                this.activity.tweenView.invalidate();
            }
        } else if (message.what == 13 && this.activity.tweenView != null) {
            this.activity.tweenView.refreshAsync(0);
        }
    }
}
