/*
 * Places a call straight away through ACTION_CALL to the call log's pendingNumber, which is read
 * from the owning adapter at tap time, not when the listener is built.
 */
package com.midero.theme.contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ChildCallListener implements View.OnClickListener {
	private CallLogExpandableAdapter owner;

	ChildCallListener(CallLogExpandableAdapter owner) {
		this.owner = owner;
	}

	/** Dials the number of the open call-log entry. */
	public final void onClick(View v) {
		owner.callLog.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + owner.callLog.pendingNumber)));
	}
}
