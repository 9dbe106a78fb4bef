/*
 * Forwards each page change from ScrollLayout to OtherApplication: it redraws the dots, then
 * stores the page in the static currentPage for later rebuilds.
 */
package com.midero.theme.application;

final class OtherPageListener implements OnPageSelectedListener {
	private OtherApplication activity;
	OtherPageListener(OtherApplication activity) {
		this.activity=activity;
	}
	public final void onPageSelected(int page) {
		activity.showPageIndicator(page);
		OtherApplication.currentPage = page;
	}
}
