package com.midero.theme.contacts;

import android.view.View;

/**
 * Applies call-log filter "1", then re-queries and refreshes the list.
 */
final class IncomingFilterClickListener implements View.OnClickListener {
    private PhoneCallLog log;

    IncomingFilterClickListener(PhoneCallLog log) {
		this.log = log;
	}

	public final void onClick(View v) {
		// The filter is set before querying so the query uses it.
		this.log.selectedNumber = String.valueOf(1);
		this.log.queryCallLog();
		PhoneCallLog.refreshCallLog(this.log);
	}
}
