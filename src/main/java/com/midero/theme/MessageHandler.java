/*
 * Main-thread handler behind MideRo_3DThemeActivity.uiHandler. Message 10 checks how long it has
 * been since the activity's lastActiveTime. After three days it writes values to slots 0 and 1 and
 * moves to LoginActivity. Message 15 swaps the theme for the intro screen, and any other value is
 * passed to selectModule as a module id.
 */
package com.midero.theme;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.midero.theme.dialog.ThemeHelper;
import com.midero.theme.login.LoginActivity;

import java.util.Calendar;
import java.util.TimeZone;

final class MessageHandler extends Handler {
	private MideRo_3DThemeActivity activity;

	MessageHandler(MideRo_3DThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 10) {
			Calendar currentDate = Calendar.getInstance();
			currentDate.setTimeZone(TimeZone.getTimeZone("GMT"));
			Long currentTime = currentDate.getTimeInMillis();
			// three days
			if (currentTime - activity.lastActiveTime >= 259200000) {
				String srm = "";
				// The code is built from serialCode read back to front. For i = 3, 2 and 1 it
				// takes characters 10–13, 5–8 and 0–3, four of every five, and adds a fixed suffix
				// after each. serialCode must therefore be at least 14 characters long.
				for (int i = 3; i > 0; i--) {
					srm += ThemeHelper.serialCode.substring((i - 1) * 5, i * 5 - 1)
							+ "gfjh4w57mn7";
				}
				ThemeHelper.saveValue(activity, "45rjh0hg9u53y0tyh9e8", 0);
				ThemeHelper.saveValue(activity, srm, 1);
				Intent intent2 = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent2);
				// Both are cancelled before finishing so the hourly RefreshTask stops posting.
				if (activity.refreshTask != null)
					activity.refreshTask.cancel();
				if (activity.timer != null)
					activity.timer.cancel();
				activity.finish();
				return;
			}
		} else if (msg.what == 15) {
			Intent intent = new Intent(activity, IntrActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} else {
			activity.selectModule(msg.what);
		}
	}
}
