/*
 * Runs whenever the quick-menu popup closes, whether through DismissPopupTask, the camera button
 * or the popup's own outside-touch handling. Each time it hides the home screen's dim overlay,
 * dimView.
 */
package com.midero.theme;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
	private MideRo_3DThemeActivity activity;

	PopupDismissListener(MideRo_3DThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		activity.dimView.setVisibility(View.GONE);
	}
}
