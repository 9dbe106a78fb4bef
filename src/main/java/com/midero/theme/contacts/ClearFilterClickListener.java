package com.midero.theme.contacts;

import android.view.View;

/**
 * Resets the call-log filter to empty, then re-queries the list and closes the filter popup.
 */
final class ClearFilterClickListener implements View.OnClickListener {
    private PhoneCallLog log;

    ClearFilterClickListener(PhoneCallLog log) {
		this.log = log;
	}

	public final void onClick(View v) {
		if (this.log.typeFilter != "") {
			this.log.typeFilter = "";
		}

		this.log.queryCallLog();
		PhoneCallLog.dismissSearchPopup(this.log);
	}
}
