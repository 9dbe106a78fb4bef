package com.midero.theme.contacts;

import android.view.View;

/**
 * Resets the call-log filter to empty, then re-queries and refreshes the list.
 */
final class ClearFilterClickListener implements View.OnClickListener {
    private PhoneCallLog log;

    ClearFilterClickListener(PhoneCallLog log) {
		this.log = log;
	}

	public final void onClick(View v) {
		if (this.log.selectedNumber != "") {
			this.log.selectedNumber = "";
		}

		this.log.queryCallLog();
		PhoneCallLog.refreshCallLog(this.log);
	}
}
