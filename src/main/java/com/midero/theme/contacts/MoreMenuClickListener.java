/*
 * Opens the activity's menu popup at the right edge, vertically centred and pushed down by the top
 * of the visible window frame, which keeps it below anything above that frame, such as a status
 * bar; nothing happens if it is already showing.
 */
package com.midero.theme.contacts;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

final class MoreMenuClickListener implements View.OnClickListener
{
    private ContainerActivity activity;
    
    MoreMenuClickListener(ContainerActivity containerActivity) {
        activity = containerActivity;
    }

    public final void onClick(View v)
    {
        if (!activity.menuPopup.isShowing()) {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int startY = frame.top;
           
            activity.menuPopup.showAtLocation(activity.menuView,Gravity.RIGHT | Gravity.CENTER_VERTICAL,0,startY );
        }
    }
}
