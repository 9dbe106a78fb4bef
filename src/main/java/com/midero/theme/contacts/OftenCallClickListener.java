/*
 * Dials owner.selectedNumber directly through ACTION_CALL when tapped; the number is read at tap
 * time, so the owner must set it first.
 */
package com.midero.theme.contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OftenCallClickListener implements View.OnClickListener {
	private OftenContainer owner;

	OftenCallClickListener(OftenContainer owner) {
		this.owner = owner;
	}

	/** Dials the tapped frequent number. */
	public final void onClick(View v) {
		owner.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + owner.selectedNumber)));
	}
}
