package com.midero.theme.weather;

/**
 * Holds the city that LocationTask or WifiLocationTask found. refresh() stores that city's code
 * from WeatherDatabase and fetches its weather.
 */
final class CityController {

	private WeatherActivity activity;
	String cityName;

	CityController(WeatherActivity activity) {
		this.activity = activity;
	}

	final void refresh() {
		activity.weatherStorage.setWoeid(new WeatherDatabase(activity).findWoeid(cityName));
		activity.tweenView.refreshAsync(0);
	}
}
