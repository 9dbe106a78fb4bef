package com.midero.theme.message;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class FlingHandler extends Handler
{
    private MessageActivity activity;
    FlingHandler(MessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        GameView gv = activity.gameView;
        switch (msg.what) {
        case 2: {
            // Forwards message 2 to the view as event 4.
            gv.handleEvent(4);
            break;
        }
        case 3: { // TOUCH_FLING
            Log.i("jdoe", "ScaleMesgItemPos in TOUCH_FLING");
            // selectedCount is the leftover fling amount. Inside ±3 the fling ends: the timer is
            // cancelled and a final scrollChain(0, 1) is made. Outside, it decays by 3 per
            // message, e.g. 10, 7, 4, then stops.
            if (MessageActivity.selectedCount >= -3 && MessageActivity.selectedCount <= 3) {
                if (activity.pollTimer != null) {
                    activity.pollTimer.cancel();
                    activity.pollTimer = null;
                    MessageActivity.selectedCount = 0;
                }

                gv.scrollChain(0.0F, 1);
                gv.invalidate(GameView.getListRect());
            }

            else if (MessageActivity.selectedCount < 0) {
                MessageActivity.selectedCount += 3;
                // A true result ends the fling early.
                if (gv.scrollChain(MessageActivity.selectedCount, 2))
                    MessageActivity.selectedCount = 0;
                gv.invalidate(GameView.getListRect());
            } else {
                MessageActivity.selectedCount -= 3;
                if (gv.scrollChain(MessageActivity.selectedCount, 2))
                    MessageActivity.selectedCount = 0;
                gv.invalidate(GameView.getListRect());
            }
            break;
        }
        default:
            break;
        }
    }
}
