/*
 * Handles a click on the often menu button by showing tab 3 and clearing returnToMenu. Only that
 * button gets its pressed drawable, and the other three go back to normal.
 */
package com.midero.theme.contacts;

import android.view.View;

import com.midero.theme.R;

final class OftenTabClickListener implements View.OnClickListener
{
    private ContainerActivity activity;

    OftenTabClickListener(ContainerActivity containerActivity) {
        activity = containerActivity;
    }

    public final void onClick(View v)
    {
        activity.showTab(3);
        ContainerActivity.returnToMenu = false;

        activity.allMenuButton.setBackgroundResource(R.drawable.menuall);
        activity.callMenuButton.setBackgroundResource(R.drawable.menucall);
        activity.groupMenuButton.setBackgroundResource(R.drawable.menugroup);
        activity.oftenMenuButton.setBackgroundResource(R.drawable.menuoften_click);
        
    }
}
