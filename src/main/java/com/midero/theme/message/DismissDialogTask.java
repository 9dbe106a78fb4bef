package com.midero.theme.message;

final class DismissDialogTask implements Runnable {
    private MessageActivity activity;

    DismissDialogTask(MessageActivity messageactivity) {
        this.activity = messageactivity;
    }

    @Override
    public final void run() {
        // Checking isShowing means a popup that is already closed is never dismissed again.
        if (this.activity.menuPopup.isShowing()) {
            this.activity.menuPopup.dismiss();
        }
    }
}
