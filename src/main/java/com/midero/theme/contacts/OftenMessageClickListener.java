package com.midero.theme.contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OftenMessageClickListener implements View.OnClickListener {
	private OftenContainer owner;

	OftenMessageClickListener(OftenContainer owner) {
		this.owner = owner;
	}

	/** Opens a message to the tapped frequent number with an empty body. */
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + owner.selectedNumber));
		intent.putExtra("sms_body", "");
		owner.startActivity(intent);
	}
}
