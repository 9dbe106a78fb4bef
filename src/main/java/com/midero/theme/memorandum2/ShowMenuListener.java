/*
 * Menu button handler that shows the filter popup at the right edge, centred vertically, unless
 * the popup is already showing.
 */
package com.midero.theme.memorandum2;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

final class ShowMenuListener implements View.OnClickListener {

	private MemorandumActivity2 activity;

	ShowMenuListener(MemorandumActivity2 activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (!activity.popupWindow.isShowing()) {
			Rect frame = new Rect();
			Window window = activity.getWindow();
			View decorView = window.getDecorView();
			decorView.getWindowVisibleDisplayFrame(frame);
			// The top of the window's visible display frame is the status bar height. Half of it
			// moves the popup down, so a 50 px bar gives a 25 px offset and the popup is centred
			// on the area below the bar.
			int statusBarHeight = frame.top;
			activity.popupWindow.showAtLocation(activity.popupView,
					Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, statusBarHeight/2);
		}
	}
}
