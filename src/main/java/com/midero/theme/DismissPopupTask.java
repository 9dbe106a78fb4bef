/*
 * Closes the activity's quick-menu popup. onClick posts this task 100 ms after a button press and
 * first removes any copy that is still pending.
 */
package com.midero.theme;

final class DismissPopupTask implements Runnable {
	private MideRo_3DThemeActivity mainActivity;

	DismissPopupTask(MideRo_3DThemeActivity activity) {
		this.mainActivity = activity;
	}

	@Override
	public final void run() {
		mainActivity.fastMenuPopup.dismiss();
	}
}
