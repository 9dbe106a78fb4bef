/*
 * Shows MediaActivity's menu popup at the right edge, vertically centred, unless it is already
 * showing. The y offset is the visible frame's top, used as the status bar height.
 */
package com.midero.theme.media;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

final class PopupShowListener implements View.OnClickListener
{
	private MediaActivity	activity;

	PopupShowListener(MediaActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		if (!activity.menuPopup.isShowing())
		{
			Rect rect = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			int statusBarHeight = rect.top;
			activity.menuPopup.showAtLocation(activity.menuView, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, statusBarHeight);
		}
	}
}
