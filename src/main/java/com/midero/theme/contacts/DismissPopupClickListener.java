/*
 * Closes the owning OftenContainer's callPopup when the attached view is clicked.
 */
package com.midero.theme.contacts;

import android.view.View;

final class DismissPopupClickListener implements View.OnClickListener
{
    private OftenContainer owner;

    DismissPopupClickListener(final OftenContainer owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        owner.callPopup.dismiss();
    }
}
