/*
 * On a page change, updates the page indicator and records the page number in SystemApplication's
 * static currentPage.
 */
package com.midero.theme.application;

final class SystemPageListener implements OnPageSelectedListener {
	private SystemApplication systemApp;
	SystemPageListener(SystemApplication systemApp) {
		this.systemApp=systemApp;
	}
	@Override
	public final void onPageSelected(int pageNo) {
		systemApp.showPageIndicator(pageNo);
		SystemApplication.currentPage = pageNo;
	}
}
