package com.midero.theme.contacts;

import android.view.View;

/**
 * Applies call-log filter "3", then re-queries and refreshes the list.
 */
final class MissedFilterClickListener implements View.OnClickListener {
    private PhoneCallLog log;

    MissedFilterClickListener(PhoneCallLog log) {
		this.log = log;
	}

	public final void onClick(View v) {
		this.log.selectedNumber = String.valueOf(3);
		this.log.queryCallLog();
		PhoneCallLog.refreshCallLog(this.log);
	}
}
