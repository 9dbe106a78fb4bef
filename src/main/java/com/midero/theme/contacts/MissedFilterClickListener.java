package com.midero.theme.contacts;

import android.provider.CallLog;
import android.view.View;

/**
 * Applies call-log filter "3", then re-queries the list and closes the filter popup.
 */
final class MissedFilterClickListener implements View.OnClickListener {
    private PhoneCallLog log;

    MissedFilterClickListener(PhoneCallLog log) {
		this.log = log;
	}

	public final void onClick(View v) {
		this.log.typeFilter = String.valueOf(CallLog.Calls.MISSED_TYPE);
		this.log.queryCallLog();
		PhoneCallLog.dismissSearchPopup(this.log);
	}
}
