/*
 * Reloads the frequent contacts when it gets message code 1: it empties the three parallel lists,
 * refills them through loadFrequentContacts and redraws gridAdapter. Other codes are ignored.
 */
package com.midero.theme.contacts;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler
{
    private OftenContainer owner;

    RefreshHandler(final OftenContainer container)
    {
        super();

        owner = container;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 1:
                // removeAll with the list itself as the argument empties it. All three lists are
                // emptied before the reload, so no old entries remain.
                owner.contactNames.removeAll(owner.contactNames);
                owner.contactNumbers.removeAll(owner.contactNumbers);
                owner.contactPhotos.removeAll(owner.contactPhotos);

                owner.loadFrequentContacts();

                owner.gridAdapter.notifyDataSetChanged();
                break;
        }
    }
}
