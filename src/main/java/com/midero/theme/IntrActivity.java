/*
 * Intro screen made of three full-size pages held in a ViewFlipper, with the button that leaves
 * the intro on the last page. Before building the pages it records the display size in
 * ThemeHelper's static fields. Touches go to a GestureDetector, and only onFling acts on them: a
 * horizontal swipe of more than 120 pixels flips forward or back with the matching slide
 * animations.
 */
package com.midero.theme;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.midero.theme.dialog.ThemeHelper;

public class IntrActivity extends Activity implements
		GestureDetector.OnGestureListener {
	private GestureDetector gestureDetector;
	private ViewFlipper flipper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Display display = this.getWindowManager().getDefaultDisplay();
		// These static sizes are written here as well as in the home activity, because the intro
		// can run before the home setup ever does.
		ThemeHelper.screenWidth = display.getWidth();
		ThemeHelper.screenHeight = display.getHeight();
		gestureDetector = new GestureDetector(this);
		flipper = new ViewFlipper(this);
		flipper.setBackgroundColor(Color.WHITE);
		// Pages 0 and 1 are plain backgrounds; the default branch builds the third page, which
		// also holds the enter button.
		for (int i = 0; i < 3; i++) {
			LinearLayout frame = new LinearLayout(this);
			frame.setOrientation(LinearLayout.VERTICAL);
			switch (i) {
			case 0:
				frame.setBackgroundDrawable(this.getResources().getDrawable(
						R.drawable.intr_login1));
				break;
			case 1:
				frame.setBackgroundDrawable(this.getResources().getDrawable(
						R.drawable.intr_login2));
				break;
			default:
				Drawable drawable = this.getResources().getDrawable(
						R.drawable.intr_login3);
				Button button = new Button(this);
				button.setText("进入星河3D桌面主题");
				button.setOnClickListener(new EnterThemeListener(this));
				LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				// This places the button's top 120 px above the bottom of the screen; on an 800 px
				// tall display the top margin is 680.
				buttonParams.topMargin = ThemeHelper.screenHeight - 120;
				frame.addView(button, buttonParams);
				frame.setBackgroundDrawable(drawable);
				break;
			}
			flipper.addView(frame);
		}
		this.setContentView(flipper);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes through the detector, which calls back into the listener methods below.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// e1 is where the swipe began. A start more than 120 px right of the end is a leftward
		// swipe: going from 400 to 250 gives 150 and shows the next page. ViewFlipper wraps around
		// past either end.
		if (e1.getX() - e2.getX() > 120) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.layout.left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.layout.left_out));
			flipper.showNext();
			return true;
		} else if (e1.getX() - e2.getX() < -120) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.layout.right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.layout.right_out));
			flipper.showPrevious();
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
