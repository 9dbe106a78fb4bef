/*
 * Closes the owning PhoneCallLog's keypadPopup when the attached view is clicked.
 */
package com.midero.theme.contacts;

import android.view.View;

final class HideKeypadClickListener implements View.OnClickListener
{
    private PhoneCallLog owner;

    HideKeypadClickListener(final PhoneCallLog phoneCallLog)
    {
        owner = phoneCallLog;
    }

    @Override
    public final void onClick(View view)
    {
        owner.keypadPopup.dismiss();
    }
}
