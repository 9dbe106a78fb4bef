package com.midero.theme.contacts;

import android.provider.CallLog;
import android.view.View;

/**
 * Applies call-log filter "2", then re-queries the list and closes the filter popup.
 */
final class OutgoingFilterClickListener implements View.OnClickListener {
	private PhoneCallLog log;

	OutgoingFilterClickListener(PhoneCallLog log) {
		this.log = log;
	}

	public final void onClick(View v) {
		this.log.typeFilter = String.valueOf(CallLog.Calls.OUTGOING_TYPE);
		this.log.queryCallLog();
		PhoneCallLog.dismissSearchPopup(this.log);
	}
}
