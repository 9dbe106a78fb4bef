/*
 * Handler for MyContainers on the Looper of the thread that creates it. Message code 1, which
 * ContainersSearchWatcher posts after a pause in typing, runs searchContacts, and other codes are
 * ignored.
 */
package com.midero.theme.contacts;

import android.os.Handler;
import android.os.Message;

final class ContainersHandler extends Handler 
{
    private MyContainers containers;
    
    ContainersHandler(MyContainers cc) {
        containers = cc;
    }

    public void handleMessage(Message msg) 
    {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
            containers.searchContacts();
            break;
        default:
            break;
        }
    }
}
