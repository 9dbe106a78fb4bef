package com.midero.theme.contacts;

import java.util.TimerTask;

/**
 * Dismisses the search popup when it runs.
 */
final class DismissPopupTask extends TimerTask {
    private PhoneCallLog log;

    DismissPopupTask(PhoneCallLog log) {
		this.log = log;
	}

	public final void run() {
		this.log.searchPopup.dismiss();
	}
}
