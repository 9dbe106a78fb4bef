package com.midero.theme.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.midero.theme.R;
import com.midero.theme.dialog.ThemeHelper;

/**
 * On every connectivity broadcast, syncs button backgrounds, the mobileDataOn and wifiOn flags,
 * and the ready flags. Apart from the signal button's fallback to the settings screen, this is
 * the only place wifiReady and signalReady are set back to true.
 */
final class NetworkChangeReceiver extends BroadcastReceiver {

	private WeatherActivity activity;

	NetworkChangeReceiver(WeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A device without a mobile radio has no mobile info; the wifi result is used without a
		// null check.
		NetworkInfo gprsInfo = activity.connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = activity.connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(gprsInfo != null && gprsInfo.isConnected())
		{
			this.activity.tweenView.mobileDataOn = true;this.activity.mobileDataOn = true;
			activity.signalButton.setBackgroundResource(R.drawable.signal_close);
			// When the "login" flag in prefs "Name" is unset, a LocationTask runs. Otherwise a
			// refresh starts only if no weather data is loaded yet.
			if (!activity.getSharedPreferences("Name", Context.MODE_PRIVATE).getBoolean("login", false))
			{
				new LocationTask(activity).execute();
			} else {
				if (activity.tweenView.weatherData == null) {
					activity.tweenView.refreshAsync(1);
				}
			}
			// Runs once per activity instance, on the first connected broadcast with a non-empty
			// storedCode. storedCode must be at least 14 characters, or substring throws.
			if (activity.themeSyncPending) {
				if (!ThemeHelper.storedCode.equals("")) {
					String str = "bf74" + ThemeHelper.storedCode.substring(5, 9) + "fg70"
							+ ThemeHelper.storedCode.substring(0, 4) + "sdqwp"
							+ ThemeHelper.storedCode.substring(10, 14);
					if (ThemeHelper.expectedCode.equals(str)){
						ThemeHelper.setThemeState(ThemeHelper.themeId, 1);
					}
					else {
						ThemeHelper.setThemeState(ThemeHelper.themeId, 0);
					}
					activity.themeSyncPending = false;
				}
			}
			activity.signalReady = true;
		}
		else
		{
			activity.signalReady = true;
			// mobileDataOn follows mobile data, so it is off here.
			activity.tweenView.mobileDataOn = false;activity.mobileDataOn = false;
			activity.signalButton.setBackgroundResource(R.drawable.signal_open);
		}
		if(wifiInfo.isConnected())
		{
			activity.wifiButton.setBackgroundResource(R.drawable.wifi_close);
			this.activity.tweenView.wifiOn = true;
			// The wifi path runs WifiLocationTask where the mobile path runs LocationTask.
			if (!activity.getSharedPreferences("Name", Context.MODE_PRIVATE).getBoolean("login", false))
			{
				new WifiLocationTask(activity).execute();
			} else {
				if (activity.tweenView.weatherData == null) {
					activity.tweenView.refreshAsync(1);
				}
			}
			if (activity.themeSyncPending) {
				if (!ThemeHelper.storedCode.equals("")) {
					String str = "bf74" + ThemeHelper.storedCode.substring(5, 9) + "fg70"
							+ ThemeHelper.storedCode.substring(0, 4) + "sdqwp"
							+ ThemeHelper.storedCode.substring(10, 14);
					if (ThemeHelper.expectedCode.equals(str)){
						ThemeHelper.setThemeState(ThemeHelper.themeId, 1);
					}
					else {
						ThemeHelper.setThemeState(ThemeHelper.themeId, 0);
					}
					activity.themeSyncPending = false;
				}
			}
			activity.wifiReady = true;
		}
		else
		{
			activity.wifiButton.setBackgroundResource(R.drawable.wifi_open);
			// wifiOn follows wifi, so fetches are allowed only while wifi is up or data is
			// on.
			this.activity.tweenView.wifiOn = false;
			activity.wifiReady = true;
		}
	}
}
