/*
 * Horizontal pager that lays its children side by side and moves between them by scrolling itself.
 * onInterceptTouchEvent takes over a gesture once it moves horizontally past the touch slop.
 * onTouchEvent drags, then flings or snaps on release, and snapToScreen with computeScroll
 * animates to a page boundary. Pages changed by a fling are reported to the listener as pageIndex,
 * a counter kept apart from currentScreen.
 */
package com.midero.theme.application;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup {
	private VelocityTracker velocityTracker;
	private int currentScreen;
	private int startScreen = 0;
	private int pageIndex = 0;
	private Scroller scroller;
	private float lastX;
	/**
	 * 0 while idle, 1 while this view is handling a drag.
	 */
	private int touchState = 0;
	private int touchSlop;
	private OnPageSelectedListener pageListener;

	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		currentScreen = startScreen;
		touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
	}

	/**
	 * Clamps to 0..childCount-1 and animates at 2 ms per pixel, so 480 px takes 960 ms. When
	 * already at the target, nothing starts, but currentScreen still becomes the target.
	 */
	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, this.getChildCount() - 1));

		currentScreen = whichScreen;
		if (getScrollX() != (whichScreen * this.getWidth())) {
			int delta = whichScreen * this.getWidth() - getScrollX();
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			invalidate();
		}
	}
	public final void setPageListener(OnPageSelectedListener pageListener) {
		this.pageListener = pageListener;
	}
	/**
	 * Called while drawing; each step scrolls to the scroller's position and requests another
	 * frame until the animation ends.
	 */
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = true;
		int action = ev.getAction();
		if ((action == MotionEvent.ACTION_MOVE) && (touchState != 0)) {
			intercept = true;
		} else {
			float x = ev.getX();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastX = x;
				// A press during a running snap is taken at once, so the finger can catch the
				// moving page.
				touchState = (scroller.isFinished() ? 0 : 1);
				break;
			case MotionEvent.ACTION_MOVE:
				int xDiff = (int) Math.abs(lastX - x);
				if (xDiff > touchSlop)
					touchState = 1;
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				touchState = 0;
				break;
			}
			// Taps and small moves stay with the children, so grid items can still be clicked.
			intercept = touchState != 0;
		}
		return intercept;
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				int childWidth = childView.getMeasuredWidth();
				// Each page starts at the sum of the widths before it, so page n starts at n*width
				// when all pages share the layout's width.
				childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Children get the layout's own specs, so each page is as wide as the layout; the
			// scroll below keeps the current page aligned after a size change.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		scrollTo(currentScreen * width, 0);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		int action = event.getAction();
		float x = event.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:

			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:

			// Moving the finger left scrolls the content right: lastX 300 to x 280 gives
			// scrollBy(20).
			int deltaX = (int) (lastX - x);
			lastX = x;

			scrollBy(deltaX, 0);
			break;
		case MotionEvent.ACTION_UP:
			int velocityX = 0;
			VelocityTracker velocityTracker = this.velocityTracker;
			velocityTracker.computeCurrentVelocity(1000);

			velocityX = (int) velocityTracker.getXVelocity();

			// Velocity is in pixels per second: +800 on page 2 goes to page 1, while a slow drag,
			// even past half a page, snaps back to the current page. setPageListener must be
			// called before any fling changes the page.
			if ((velocityX > 500) && (currentScreen > 0)) {
				snapToScreen(currentScreen - 1);
				pageIndex--;
				pageListener.onPageSelected(pageIndex);
			} else if ((velocityX < -500) && (currentScreen < (getChildCount() - 1))) {
				snapToScreen(currentScreen + 1);
				pageIndex++;
				pageListener.onPageSelected(pageIndex);
			} else {
				snapToScreen(currentScreen);
			}

			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			touchState = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			touchState = 0;
			break;
		}
		// Claims every event so the drag keeps arriving after interception.
		return true;
	}
}
