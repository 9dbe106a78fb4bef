/*
 * Empties the call log's dial field and reopens the search popup below the search button, offset
 * 80 pixels left and 5 pixels up.
 */
package com.midero.theme.contacts;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {
    private PhoneCallLog log;

    ClearSearchClickListener(PhoneCallLog log) {
		this.log = log;
	}

	public final void onClick(View v) {
		this.log.dialEdit.setText("");
		this.log.searchPopup.showAsDropDown(this.log.searchButton, -80, -5);
	}
}
