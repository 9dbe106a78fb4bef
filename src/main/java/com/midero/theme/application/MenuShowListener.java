/*
 * Opens the activity's popup menu, aligned right and vertically centred, when it is not already
 * showing. It lowers the menu by the status bar height.
 */
package com.midero.theme.application;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

final class MenuShowListener implements View.OnClickListener {
	private ApplicationActivity activity;
	MenuShowListener(ApplicationActivity activity) {
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		if (!activity.menu.isShowing()) {////显示窗口
			Rect frame=new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			  // The top of the visible display frame is taken as the status bar height and used as
			  // the vertical offset.
			  int statusBarHeight=frame.top;
			//显示窗口的位置，参数依次是父视图,对齐方式,水平，垂直坐标
			activity.menu.showAtLocation(activity.menuView, Gravity.RIGHT | Gravity.CENTER_VERTICAL,0,statusBarHeight);  
		
		}
	}
}
