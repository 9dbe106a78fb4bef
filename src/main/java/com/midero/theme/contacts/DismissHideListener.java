/*
 * When its popup is dismissed, hides MyContainers' backdropView so it no longer shows once the
 * popup closes.
 */
package com.midero.theme.contacts;

import android.view.View;
import android.widget.PopupWindow;

final class DismissHideListener implements PopupWindow.OnDismissListener
{
    private MyContainers containers;

    DismissHideListener(MyContainers c) 
    {
        containers = c;
    }
    
    public final void onDismiss()
    {
        containers.backdropView.setVisibility(View.GONE);    
    }

}
