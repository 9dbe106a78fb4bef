/*
 * Runs call-log work on the handler's thread by message code. Code 1 invalidates the list adapter,
 * 2 shows the keypad popup at the bottom anchored to the dial field, and 3 re-queries the log.
 * Other codes do nothing.
 */
package com.midero.theme.contacts;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

final class PhoneCallLogHandler extends Handler {
	private PhoneCallLog log;

	PhoneCallLogHandler(PhoneCallLog owner) {
		log = owner;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1 :
				log.adapter.notifyDataSetInvalidated();
				break;
			case 2 :
				log.keypadPopup.showAtLocation(log.dialEdit, Gravity.BOTTOM, 0, 0);
				break;
			case 3 :
				log.queryCallLog();
				break;
		}
	}
}
