package com.midero.theme.contacts;

import android.view.View;
import android.widget.PopupWindow;

final class MenuPopupDismissListener implements PopupWindow.OnDismissListener
{
    private ContactGroupInfo owner;

    MenuPopupDismissListener(final ContactGroupInfo owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onDismiss()
    {
        // Hides the dim backdrop whenever the menu popup closes, by any route.
        owner.backdim.setVisibility(View.GONE);
    }
}
