/*
 * Fetches the forecast for the stored woeid. The woeid is formatted into the forecast URL string
 * resource, downloaded through NetworkHelper, and parsed by WeatherXmlParser. A failed download
 * returns null without parsing.
 */
package com.midero.theme.weather;

import com.midero.theme.R;

public final class WeatherFetcher {
	private NetworkHelper networkHelper = null;
	private WeatherActivity activity;

	public WeatherFetcher(WeatherActivity activity) {
		networkHelper = new NetworkHelper(activity);
		this.activity = activity;
	}

	public final WeatherInfo fetchForecast() {
		WeatherInfo result = null;
		String urlString = String.format(activity.getString(R.string.weather_forecast_url),
				activity.weatherStorage.getWoeid());
		String content = networkHelper.download(urlString);
		if (content != null) {
			result = WeatherXmlParser.parseWeather(content);
		} else result = null;
		return result;
	}
}
