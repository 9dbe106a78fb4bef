package com.midero.theme.message;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;

import java.util.Timer;

/**
 * Gestures on the message list: a drag scrolls it, a fling keeps it scrolling through the
 * fling timer, a tap on the round menu button shows the menu and any other tap opens the item.
 */
final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
	private MessageActivity activity;

	GestureHandler(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		activity.listView.scrollChain(-distanceY, 0);
		// The list is laid out again when the finger is lifted.
		MessageActivity.needsScaleReset = true;
		activity.listView.invalidate(MessageListView.getListRect());
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// FlingHandler scrolls by this amount, 3 less every 200 ms.
		MessageActivity.flingSpeed = (int) (velocityY / 100);
		if (activity.flingTimer == null) {
			activity.flingTimer = new Timer();
			MessageActivity.scheduleFling(activity);
		}
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// The menu button as MessageListView.onDraw places it.
		Bitmap menu = activity.listView.menuBitmap;
		int right = MessageListView.getScreenRect().right;
		int y = (MessageItem.positions[4].y + MessageItem.positions[5].y) / 2 - menu.getHeight() / 2;
		if (new Rect(right - menu.getWidth(), y, right, y + menu.getHeight()).contains((int) e.getX(), (int) e.getY())) {
			int[] at = new int[2];
			activity.listView.getLocationOnScreen(at);
			activity.menuPopup.showAtLocation(activity.listView, Gravity.RIGHT | Gravity.TOP, menu.getWidth(), at[1] + y);
			activity.mainHandler.postDelayed(activity.dismissMenuTask, 5000);
		} else {
			activity.listView.handleTouch(e.getRawX(), e.getRawY());
		}
		return true;
	}
}
