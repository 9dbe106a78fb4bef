package com.midero.theme.contacts;

import android.view.View;

/**
 * Applies call-log filter "2", then re-queries and refreshes the list.
 */
final class OutgoingFilterClickListener implements View.OnClickListener {
	private PhoneCallLog log;

	OutgoingFilterClickListener(PhoneCallLog log) {
		this.log = log;
	}

	public final void onClick(View v) {
		this.log.selectedNumber = String.valueOf(2);
		this.log.queryCallLog();
		PhoneCallLog.refreshCallLog(this.log);
	}
}
