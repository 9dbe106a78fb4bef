/*
 * Content observer that turns every change notification into a message with what 2 sent to the
 * activity's smsHandler; onChange runs on the Handler given at construction, and each call also
 * writes one log line.
 */
package com.midero.theme.message;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class MessageObserver extends ContentObserver {
    private MessageActivity activity;

    public MessageObserver(MessageActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // selfChange is not used. Every change leads to one message.
        super.onChange(true);
        Message message = new Message();
        message.what = 2;
        this.activity.smsHandler.sendMessage(message);
        Log.i("cjw", "\u8FDB\u5165onChange\u8FDB\u884CsendMessageDelayed");
    }
}
