/*
 * Dialog button handler that deletes every call-log row whose number matches the call log's
 * pendingNumber, then tells the call-log adapter its data changed so the list redraws.
 */
package com.midero.theme.contacts;

import android.content.DialogInterface;
import android.provider.CallLog;

final class CallLogDeleteListener implements DialogInterface.OnClickListener
{
    private DeleteAllListener menu;
    
    CallLogDeleteListener(DeleteAllListener deleteMenu) {
        menu = deleteMenu;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
         // The number goes in as a selection argument rather than being spliced into the where
         // clause; pendingNumber has to hold the target number before this dialog button is
         // pressed.
         menu.adapter.callLog
                    .getContentResolver()
                    .delete(CallLog.Calls.CONTENT_URI,
                            " number = ?",
                            new String[] {
                                String.valueOf(menu.adapter.callLog.pendingNumber)
                            });
          menu.adapter.callLog.adapter.notifyDataSetChanged();
    }

}
