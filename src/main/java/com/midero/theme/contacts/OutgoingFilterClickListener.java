package com.midero.theme.contacts;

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
		this.log.typeFilter = String.valueOf(2);
		this.log.queryCallLog();
		PhoneCallLog.dismissSearchPopup(this.log);
	}
}
