/*
 * Debounces call-log searches from the dial field. Each qualifying edit cancels any pending
 * message 3 and posts a new one 300 ms later, so the log is queried once typing pauses.
 */
package com.midero.theme.contacts;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

final class DialTextWatcher implements TextWatcher {
    private PhoneCallLog log;

    DialTextWatcher(PhoneCallLog log) {
		this.log = log;
	}

	public final void afterTextChanged(Editable s) {
		// Clearing the field still re-queries if it held text before the edit, such as deleting
		// the last digit (length 1 to 0).
		if (this.log.dialEdit.getText().length() != 0 || (this.log.dialEdit.getText().length() == 0 && this.log.lengthBeforeEdit != 0)) {
			this.log.messageHandler.removeMessages(3);
			Message msg = new Message();
			msg.what = 3;
			this.log.messageHandler.sendMessageDelayed(msg, 300);
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		this.log.lengthBeforeEdit = this.log.dialEdit.getText().length();
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
