/*
 * Hides the owning ContactGroupInfo's backdim view when the popup it is set on closes, so the
 * dimming behind that popup goes away.
 */
package com.midero.theme.contacts;

import android.view.View;
import android.widget.PopupWindow;

final class GroupPopupDismissListener implements PopupWindow.OnDismissListener
{
    private ContactGroupInfo owner;

    GroupPopupDismissListener(final ContactGroupInfo owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onDismiss()
    {
        owner.backdim.setVisibility(View.GONE);
    }
}
