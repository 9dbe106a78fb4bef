/*
 * Handles a click on the call menu button by showing tab 2, clearing returnToMenu and giving only
 * that button its pressed drawable; while groupShown is false it also calls markGroupShown and
 * closes the menu popup.
 */
package com.midero.theme.contacts;

import android.view.View;

import com.midero.theme.R;

final class CallTabClickListener implements View.OnClickListener
{
    private ContainerActivity activity;
    
    CallTabClickListener(ContainerActivity containerActivity) {
        activity = containerActivity;
    }

    public final void onClick(View v)
    {
        activity.showTab(2);
        ContainerActivity.returnToMenu = false;

        activity.allMenuButton.setBackgroundResource(R.drawable.menuall);
        activity.callMenuButton.setBackgroundResource(R.drawable.menucall_click);
        activity.groupMenuButton.setBackgroundResource(R.drawable.menugroup);
        activity.oftenMenuButton.setBackgroundResource(R.drawable.menuoften);
        
        // markGroupShown and the menu dismissal run only while groupShown is false. Once it is true,
        // later clicks skip both.
        if(false == activity.groupShown) {
             ContainerActivity.markGroupShown(activity);   
             // menuPopup is the popup that MoreMenuClickListener opens, so this closes it if it is
             // open.
             activity.menuPopup.dismiss();
        }
    }
}
