/*
 * When its popup is dismissed, hides backdropView and also closes callPopup if it is still
 * showing, so both popups go away together.
 */
package com.midero.theme.contacts;

import android.view.View;
import android.widget.PopupWindow;

final class SendPopupDismissListener implements PopupWindow.OnDismissListener 
{
    private MyContainers containers;
    
    public SendPopupDismissListener(MyContainers c) 
    {
        containers = c;
    }
    
    @Override
    public final void onDismiss() 
    {
        containers.backdropView.setVisibility(View.GONE);

        if (containers.callPopup.isShowing()) {
            containers.callPopup.dismiss();
        }
        
    }
}
