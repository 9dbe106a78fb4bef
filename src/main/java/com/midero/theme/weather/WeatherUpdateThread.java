/*
 * Applies a city dialog choice on a background thread. It compares the chosen city with the one
 * saved when the thread was created, loads cached weather or fetches new data, and updates the
 * view. savedCity is captured in the constructor, so it reflects storage at confirm time, before
 * run changes the stored city. When a fetch is needed but neither wifiOn nor mobileDataOn is set,
 * the view's text is hidden instead.
 */
package com.midero.theme.weather;

final class WeatherUpdateThread extends Thread {

	private CityDialog dialog;

	public WeatherUpdateThread(CityDialog dialog) {
		this.dialog = dialog;
		dialog.savedCity = dialog.activity.weatherStorage.getCityName();
	}

	@Override
	public final void run() {
		// Same city: the cache for the chosen day (forecastDay) is used first. A fetch happens
		// only when that cache is empty and a network flag allows it.
		if (dialog.selectedCity.equals(dialog.savedCity)) {
			dialog.activity.tweenView.weatherData = WeatherCache.getCachedWeather(dialog.activity,
					dialog.forecastDay);
			if (dialog.activity.tweenView.weatherData == null) {
				if (dialog.activity.tweenView.wifiOn || dialog.activity.tweenView.mobileDataOn) {
					dialog.activity.weatherStorage.setCityName(dialog.selectedCity);
					WeatherDatabase db = new WeatherDatabase(dialog.activity);
					String woeId = db.findWoeid(dialog.selectedCity);
					dialog.activity.weatherStorage.setWoeid(woeId);
					// A result of 2 from fetchWeather counts as success: the cache is read again
					// for the chosen day and the view is redrawn. Any other result leaves
					// weatherData null and textHidden as it was.
					if (WeatherUpdater.fetchWeather(dialog.activity) == 2
							&& dialog.activity != null) {
						dialog.activity.tweenView.weatherData = WeatherCache.getCachedWeather(dialog.activity,
								dialog.forecastDay);
						dialog.activity.tweenView.updateWeather();
						dialog.activity.tweenView.textHidden = false;
					}
				} else dialog.activity.tweenView.textHidden = true;
			} else {
				if (dialog.activity != null) {
					dialog.activity.tweenView.updateWeather();
					dialog.activity.tweenView.textHidden = false;
				}
			}
		} else {
			if (dialog.activity.tweenView.wifiOn || dialog.activity.tweenView.mobileDataOn) {
				// An empty selection, as when no city was picked in the dialog, falls back to the
				// saved city. In that case the saved city is fetched again instead of being read
				// from its cache.
				if (dialog.selectedCity.equals("")) dialog.selectedCity = dialog.savedCity;
				dialog.activity.weatherStorage.setCityName(dialog.selectedCity);
				WeatherDatabase db = new WeatherDatabase(dialog.activity);
				String woeId = db.findWoeid(dialog.selectedCity);
				dialog.activity.weatherStorage.setWoeid(woeId);
				if (WeatherUpdater.fetchWeather(dialog.activity) == 2
						&& dialog.activity != null) {
					dialog.activity.tweenView.weatherData = WeatherCache.getCachedWeather(dialog.activity,
							dialog.forecastDay);
					dialog.activity.tweenView.updateWeather();
					dialog.activity.tweenView.textHidden = false;
				}
			} else dialog.activity.tweenView.textHidden = true;
		}
		return;
	}
}
