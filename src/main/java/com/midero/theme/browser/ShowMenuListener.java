package com.midero.theme.browser;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

/**
 * this listener for handling the show menu button click event
 * @see View.OnClickListener
 *
 */
final class ShowMenuListener implements View.OnClickListener {

	private BrowserActivity activity;
	
	/**
	 * construction function
	 * @param activity : the browser activity
	 */
	ShowMenuListener(BrowserActivity activity){
		this.activity=activity;
	}
	
	/**
	 * override the onClick function
	 */
	@Override
	public final void onClick(View v) {
		if (activity.menuPopup.isShowing()==false) {
			//if the menu isn't show ,then show it
			Rect frame = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int statusBarHeight=frame.top;
			//show menu
			activity.menuPopup.showAtLocation(activity.menuView, Gravity.RIGHT|Gravity.CENTER_VERTICAL, 0, statusBarHeight);
		}
	}
}
