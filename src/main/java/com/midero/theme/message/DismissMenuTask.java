/*
 * Runnable that hides the activity's menuPopup when it is showing and does nothing otherwise.
 */
package com.midero.theme.message;

final class DismissMenuTask implements Runnable {
    private MessageActivity activity;

    DismissMenuTask(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.menuPopup.isShowing()) {
            this.activity.menuPopup.dismiss();
        }
    }
}
