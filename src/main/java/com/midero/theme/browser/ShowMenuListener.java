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
	 * @param ibrower : the browser activity
	 */
	ShowMenuListener(BrowserActivity ibrower){
		this.activity=ibrower;
	}
	
	/**
	 * override the onClick function
	 */
	@Override
	public final void onClick(View arg0) {
		if (activity.menuPopup.isShowing()==false) {
			//if the menu isn't show ,then show it
			Rect frame = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int sh=frame.top;
			//show menu
			activity.menuPopup.showAtLocation(activity.pview, Gravity.RIGHT|Gravity.CENTER_VERTICAL, 0, sh);
		}
	}
}
