package com.midero.theme.contacts;

final class RefreshRunnable
        implements Runnable
{
    private MyContainers owner;

    RefreshRunnable(final MyContainers containers)
    {
        this(containers, (byte) 0);
    }

    private RefreshRunnable(final MyContainers container, byte b)
    {
        owner = container;
    }

    @Override
    public final void run()
    {
        // gridAdapter must be a ContactListAdapter here. Avatars are loaded before
        // notifyDataSetChanged redraws the rows.
        owner.overlayPopup.dismiss();
        ((ContactListAdapter) owner.gridAdapter).loadVisibleAvatars();
        ((ContactListAdapter) owner.gridAdapter).notifyDataSetChanged();
    }
}
