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
        MessageListView listView = activity.listView;
        switch (msg.what) {
        case 2: {
            // Message 2 reloads the list, from slot 4 if it is empty.
            listView.handleEvent(4);
            break;
        }
        case 3: { // TOUCH_FLING
            Log.i("jdoe", "ScaleMesgItemPos in TOUCH_FLING");
            // flingSpeed is the leftover fling amount. Inside ±3 the fling ends: the timer is
            // cancelled and a final scrollChain(0, 1) is made. Outside, it decays by 3 per
            // message, e.g. 10, 7, 4, then stops.
            if (MessageActivity.flingSpeed >= -3 && MessageActivity.flingSpeed <= 3) {
                if (activity.flingTimer != null) {
                    activity.flingTimer.cancel();
                    activity.flingTimer = null;
                    MessageActivity.flingSpeed = 0;
                }

                listView.scrollChain(0.0F, 1);
                listView.invalidate(MessageListView.getListRect());
            }

            else if (MessageActivity.flingSpeed < 0) {
                MessageActivity.flingSpeed += 3;
                // A true result ends the fling early.
                if (listView.scrollChain(MessageActivity.flingSpeed, 2))
                    MessageActivity.flingSpeed = 0;
                listView.invalidate(MessageListView.getListRect());
            } else {
                MessageActivity.flingSpeed -= 3;
                if (listView.scrollChain(MessageActivity.flingSpeed, 2))
                    MessageActivity.flingSpeed = 0;
                listView.invalidate(MessageListView.getListRect());
            }
            break;
        }
        default:
            break;
        }
    }
}
