package com.midero.theme.dialog;

import android.content.DialogInterface;

/**
 * The weather type picked in the preview dialog is drawn by TweenView on its next frame.
 */
final class WeatherPreviewListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		ThemeHelper.pendingWeatherType = which;
		ThemeHelper.refreshRequested = true;
	}
}
