/*
 * Handles a click on the group menu button by showing tab 0 and setting returnToMenu to true,
 * where the all, call and often tabs clear it. Only the group button gets its pressed drawable.
 */
package com.midero.theme.contacts;

import android.view.View;

import com.midero.theme.R;

final class GroupTabClickListener implements View.OnClickListener
{
    private ContainerActivity activity;
    
    GroupTabClickListener(ContainerActivity containerActivity) {
        activity = containerActivity;
    }

    public final void onClick(View v)
    {
        activity.showTab(0);
        ContainerActivity.returnToMenu = true;
        
        activity.allMenuButton.setBackgroundResource(R.drawable.menuall);
        activity.callMenuButton.setBackgroundResource(R.drawable.menucall);
        activity.groupMenuButton.setBackgroundResource(R.drawable.menugroup_click);
        activity.oftenMenuButton.setBackgroundResource(R.drawable.menuoften);
        
    }
}
