/*
 * Handles a click on the all-contacts menu button by showing tab 1 and giving that button its
 * pressed drawable.
 */
package com.midero.theme.contacts;

import android.view.View;

import com.midero.theme.R;

final class AllTabClickListener implements View.OnClickListener
{
    private ContainerActivity activity;

    AllTabClickListener(ContainerActivity containerActivity) {
        activity = containerActivity;
    }

    public final void onClick(View v)
    {
        activity.showTab(1);
        // returnToMenu is static, so the flag is shared across the whole class rather than held
        // per activity; the group tab and the change broadcast set it true.
        ContainerActivity.returnToMenu = false;

        // Exactly one of the four menu buttons gets its _click drawable, so the pressed look
        // follows the chosen tab.
        activity.allMenuButton.setBackgroundResource(R.drawable.menuall_click);
        activity.callMenuButton.setBackgroundResource(R.drawable.menucall);
        activity.groupMenuButton.setBackgroundResource(R.drawable.menugroup);
        activity.oftenMenuButton.setBackgroundResource(R.drawable.menuoften);
        
    }
}
