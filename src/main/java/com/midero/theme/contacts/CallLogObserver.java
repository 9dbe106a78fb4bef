/*
 * Watches a content provider and, on any change, posts a message with code 3 to the owning
 * PhoneCallLog's messageHandler.
 */
package com.midero.theme.contacts;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;

final class CallLogObserver extends ContentObserver
{

    private PhoneCallLog owner;

    public CallLogObserver(final PhoneCallLog phoneCallLog, Handler handler)
    {
        super(handler);
        owner = phoneCallLog;
    }

    @Override
    public final boolean deliverSelfNotifications()
    {
        return super.deliverSelfNotifications();
    }

    @Override
    public final void onChange(boolean selfChange)
    {
        super.onChange(selfChange);

        Message message = new Message();
        // The handler can tell this message apart only by what = 3, since no data is attached.
        message.what = 3;

        owner.messageHandler.sendMessage(message);
    }
}
