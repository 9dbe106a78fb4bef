/*
 * Stores each touch point in the activity and opens the city dialog on a press inside a fixed box
 * (x 50 to 150, y 50 to 200) while dialogReady is true. It clears dialogReady after opening, so
 * repeated presses do not stack dialogs.
 */
package com.midero.theme.weather;

import android.view.MotionEvent;
import android.view.View;

import com.midero.theme.dialog.ThemeHelper;

final class TweenTouchListener implements View.OnTouchListener {
	
	private WeatherActivity activity;

	TweenTouchListener(WeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		activity.touchX = event.getX();
		activity.touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// A tap in the weather area opens the city dialog
			if ((activity.dialogReady) && (activity.touchY > 50.0F) && (activity.touchY < 200.0F)
					&& (activity.touchX > 50.0F) && (activity.touchX < 150.0F)) {			
				activity.cityDialog.showCityDialog();
				activity.dialogReady = false;
				break;
			}
		}

		// The touch is consumed when it lands in the upper three quarters of the screen and passed
		// on below that. With screenHeight 800, for example, the limit is 800*3/4 = 600 in integer
		// math.
		if (activity.touchY <= ThemeHelper.screenHeight * 3 / 4)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
