/*
 * Debounces search input. Each edit that leaves text in the field cancels any pending code-1
 * message on contactHandler and posts a new one 500 ms later, so searchContacts runs once typing
 * pauses.
 */
package com.midero.theme.contacts;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

final class ContainersSearchWatcher implements TextWatcher
{
    private MyContainers containers;
    
    ContainersSearchWatcher(MyContainers mc) {
        containers = mc;
    }

    public final void afterTextChanged(Editable s)
    {
        // An empty field neither schedules nor cancels a search, so a search queued by the
        // previous keystroke still runs.
        if (containers.searchEdit.getText().length() != 0) {
            containers.contactHandler.removeMessages(1);
            Message msg = new Message();
            msg.what = 1;

            containers.contactHandler.sendMessageDelayed(msg, 500);
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        
    }

}
