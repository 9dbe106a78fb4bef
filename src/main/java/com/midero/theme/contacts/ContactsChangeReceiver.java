/*
 * Broadcast receiver that reacts to ContainerActivity.changeAction by showing tab 0 and setting
 * returnToMenu. The action "change_jump_group" only sets the flag, and other actions are ignored.
 */
package com.midero.theme.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ContactsChangeReceiver extends BroadcastReceiver 
{
    private ContainerActivity activity;
    
     ContactsChangeReceiver(ContainerActivity containerActivity) {
        activity = containerActivity;
     }

    public final void onReceive(Context context, Intent intent)
    {
        String act = intent.getAction();

        if (act.equals(ContainerActivity.changeAction)) {
            activity.showTab(0);
            ContainerActivity.returnToMenu = true;
        } else if (act.equals("change_jump_group")) {
            ContainerActivity.returnToMenu = true;
        }
    }
}
