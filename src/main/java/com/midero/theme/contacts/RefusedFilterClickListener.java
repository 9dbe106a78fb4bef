package com.midero.theme.contacts;

import android.view.View;

final class RefusedFilterClickListener implements View.OnClickListener
{
    private PhoneCallLog owner;

    RefusedFilterClickListener(final PhoneCallLog phoneCallLog)
    {
        owner = phoneCallLog;
    }

    @Override
    public final void onClick(View view)
    {
        owner.typeFilter = String.valueOf(4);

        // queryCallLog runs first and dismissSearchPopup second, so the filter popup closes after
        // the new query starts.
        owner.queryCallLog();
        PhoneCallLog.dismissSearchPopup(owner);
    }
}
