/*
 * Each timer tick posts a message with what set to 3 to the activity's smsHandler, so the handler,
 * not the timer thread, does the work.
 */
package com.midero.theme.message;

import android.os.Message;

import java.util.TimerTask;

final class FlingTimerTask extends TimerTask {

	private MessageActivity activity;

	FlingTimerTask(MessageActivity messageActivity) {
		activity = messageActivity;
	}

	public final void run() {
		Message m = new Message();
		m.what = 3;
		activity.smsHandler.sendMessage(m);
	}
}
