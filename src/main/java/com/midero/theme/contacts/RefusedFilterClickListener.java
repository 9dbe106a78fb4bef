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
        owner.selectedNumber = String.valueOf(4);

        // queryCallLog runs first and refreshLogView second, so the refresh follows the new query.
        owner.queryCallLog();
        PhoneCallLog.refreshCallLog(owner);
    }
}
