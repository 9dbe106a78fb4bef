/*
 * Shows the waiting text, then starts an ActivationTask with the server address, the device serial
 * and the trimmed code as its three params.
 */
package com.midero.theme.login;

import android.view.View;

import com.midero.theme.R;
import com.midero.theme.dialog.ThemeHelper;

/**
 * Sends the serial and the entered code to the licence server.
 */
final class ActivateClickListener implements View.OnClickListener {
	private LoginActivity activity;

	ActivateClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The waiting text stays until the task's onPostExecute replaces it.
		activity.resultText.setText(R.string.login_waiting);
		new ActivationTask(activity).execute(activity.getString(R.string.licence_server),
				ThemeHelper.serialCode, activity.codeEdit.getText().toString().trim());
	}
}
