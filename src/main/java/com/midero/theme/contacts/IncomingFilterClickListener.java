package com.midero.theme.contacts;

import android.provider.CallLog;
import android.view.View;

/**
 * Applies call-log filter "1", then re-queries the list and closes the filter popup.
 */
final class IncomingFilterClickListener implements View.OnClickListener {
    private PhoneCallLog log;

    IncomingFilterClickListener(PhoneCallLog log) {
		this.log = log;
	}

	public final void onClick(View v) {
		// The filter is set before querying so the query uses it.
		this.log.typeFilter = String.valueOf(CallLog.Calls.INCOMING_TYPE);
		this.log.queryCallLog();
		PhoneCallLog.dismissSearchPopup(this.log);
	}
}
