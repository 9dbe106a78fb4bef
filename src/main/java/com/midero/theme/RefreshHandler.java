/*
 * Turns messages posted to this handler into update checks: what 1 constructs an UpdateChecker
 * from the activity's context with true, and every other code is ignored.
 */
package com.midero.theme;

import android.os.Handler;
import android.os.Message;

import com.midero.theme.settheme.UpdateChecker;

final class RefreshHandler extends Handler {
	private MideRo_3DThemeActivity activity;
	RefreshHandler(MideRo_3DThemeActivity activity) {
		this.activity=activity;																										
	}
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			new UpdateChecker(activity.context, true);
			break;
		default:
			break;
		}
	}
}
