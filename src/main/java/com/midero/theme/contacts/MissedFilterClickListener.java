package com.midero.theme.contacts;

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
		this.log.typeFilter = String.valueOf(3);
		this.log.queryCallLog();
		PhoneCallLog.dismissSearchPopup(this.log);
	}
}
