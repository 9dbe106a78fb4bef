/*
 * Timer task that MideRo_3DThemeActivity.onCreate schedules hourly. On the timer thread it only
 * sends message 1 to the activity's refreshHandler and leaves the refresh work to that handler.
 */
package com.midero.theme;

import android.os.Message;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
	private MideRo_3DThemeActivity activity;

	RefreshTask(MideRo_3DThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		activity.refreshHandler.sendMessage(msg);
	}
}
