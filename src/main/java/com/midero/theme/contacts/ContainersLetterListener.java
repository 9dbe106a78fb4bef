package com.midero.theme.contacts;

import android.view.Gravity;

final class ContainersLetterListener
        implements LetterSelectListener
{
    private MyContainers owner;

    ContainersLetterListener(final MyContainers containers)
    {
        this(containers, (byte) 0);
    }

    private ContainersLetterListener(final MyContainers container, byte b)
    {
        owner = container;
    }

    @Override
    public final void selectLetter(String letter)
    {
        // A letter with no entry in letterPositions is ignored.
        if (owner.letterPositions.get(letter) != null)
        {
            int i = ((Integer) owner.letterPositions.get(letter));
            owner.gridView.setSelection(i);

            owner.overlayText.setText(owner.rowLetters[i]);
            owner.overlayPopup.showAtLocation(owner.overlayContent, Gravity.CENTER, 0, 0);

            // Removing first restarts the 1500 ms delay, so quick selections run refreshRunnable once,
            // 1500 ms after the last one.
            owner.uiHandler.removeCallbacks(owner.refreshRunnable);
            owner.uiHandler.postDelayed(owner.refreshRunnable, 1500L);
        }
    }
}
