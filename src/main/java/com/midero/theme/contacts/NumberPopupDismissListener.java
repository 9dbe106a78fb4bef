/*
 * Hides the shared backdrop view whenever a popup is dismissed, and also dismisses
 * containers.callPopup if it is still showing, so the backdrop and both popups close together.
 */
package com.midero.theme.contacts;

import android.view.View;
import android.widget.PopupWindow;

//popup消失
final class NumberPopupDismissListener implements PopupWindow.OnDismissListener {

	private MyContainers containers;

	NumberPopupDismissListener(MyContainers containers) {
		this.containers = containers;    	
	}

	/**popup消失*/
	public final void onDismiss() {
    	
		containers.backdropView.setVisibility(View.GONE);                
        
        // Checked first so that a callPopup that is already closed is left alone.
        if(containers.callPopup.isShowing()) {
        	containers.callPopup.dismiss();
        }
	}
}
