/*
 * When clicked, opens a new text message to the call log's pendingNumber with an empty body.
 */
package com.midero.theme.contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class SendSmsClickListener implements View.OnClickListener
{
    private CallLogExpandableAdapter owner;

    SendSmsClickListener(final CallLogExpandableAdapter callLogExpandableAdapter)
    {
        this.owner = callLogExpandableAdapter;
    }

    @Override
    public final void onClick(View view)
    {
        // The smsto scheme with ACTION_SENDTO lets any messaging app that handles it open a draft
        // to that number.
        Uri uri = Uri.parse("smsto:" + owner.callLog.pendingNumber);
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
        smsIntent.putExtra("sms_body", "");
        owner.callLog.startActivity(smsIntent);
    }
}
