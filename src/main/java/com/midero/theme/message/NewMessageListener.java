/*
 * Click handler that closes the activity's menu popup, then starts an SMS compose screen for the
 * user to address.
 */
package com.midero.theme.message;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 新信息按钮: the phone's SMS composer with no number.
 */
final class NewMessageListener implements View.OnClickListener {
	private MessageActivity activity;

	NewMessageListener(MessageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.menuPopup.dismiss();
		// The bare smsto: URI carries no recipient, so the composer opens with the number left
		// empty.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", "");
		activity.startActivity(intent);
	}
}
