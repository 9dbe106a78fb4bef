/*
 * Opens the keypad popup indirectly: the click posts message code 2 to the call log's handler,
 * which PhoneCallLogHandler turns into showing the popup.
 */
package com.midero.theme.contacts;

import android.os.Message;
import android.view.View;

final class ShowPopupClickListener implements View.OnClickListener {
    private PhoneCallLog log;

    ShowPopupClickListener(PhoneCallLog log) {
		this.log = log;
	}

	public final void onClick(View v) {
		Message msg = new Message();
		msg.what = 2;
		this.log.messageHandler.sendMessage(msg);
	}
}
