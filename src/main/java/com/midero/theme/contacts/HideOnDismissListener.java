/*
 * Hides the screen's backdim view, removing it from layout, whenever the popup this listener is
 * attached to is dismissed.
 */
package com.midero.theme.contacts;

import android.view.View;
import android.widget.PopupWindow;

final class HideOnDismissListener implements PopupWindow.OnDismissListener {
	private ContactGroupInfo info;

	HideOnDismissListener(ContactGroupInfo info) {
		this.info = info;
	}

	public final void onDismiss() {
		info.backdim.setVisibility(View.GONE);
	}
}
