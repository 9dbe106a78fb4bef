/*
 * Content observer that posts a code-1 message to OftenContainer's contactHandler on every change
 * notification. That message is then handled on the handler's thread instead of inside the
 * callback. deliverSelfNotifications returns the superclass value.
 */
package com.midero.theme.contacts;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;

final class OftenContactsObserver extends ContentObserver
{
    private OftenContainer container;

    public OftenContactsObserver(OftenContainer oftenContainer, Handler handler) {
        super(handler);
        container = oftenContainer;
    }

    @Override
    public boolean deliverSelfNotifications()
    {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange)
    {
        super.onChange(selfChange);
        Message msg = new Message();
        msg.what = 1;
        container.contactHandler.sendMessage(msg);

    }
}
