package com.midero.theme.message;

import android.os.Message;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread and only posts a message, so the scroll work happens on animHandler's
 * thread.
 */
final class GameTimerTask extends TimerTask {
    private GameView gameView;

    GameTimerTask(GameView gameview) {
        this.gameView = gameview;
    }

    @Override
    public final void run() {
        Message message = new Message();
        // GameViewHandler acts only on what == 1.
        message.what = 1;
        this.gameView.animHandler.sendMessage(message);
    }
}
