package com.midero.theme.contacts;

import android.view.View;
import android.widget.PopupWindow;

final class OftenPopupDismissListener implements PopupWindow.OnDismissListener
{
    private OftenContainer owner;

    OftenPopupDismissListener(final OftenContainer owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onDismiss()
    {
        // This runs on every dismiss, so the backdrop is hidden whichever way the popup closes.
        owner.backdropView.setVisibility(View.GONE);
    }
}
