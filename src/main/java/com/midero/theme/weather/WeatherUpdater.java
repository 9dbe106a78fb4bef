/*
 * Fetches a forecast and, when one arrives, stores every field in the activity's WeatherPrefs. It
 * reports the outcome as a code: 1 when no network is available, 3 when the fetch yields nothing,
 * and 2 after storing.
 */
package com.midero.theme.weather;

public final class WeatherUpdater {
    public static int fetchWeather(WeatherActivity weatherActivity) {
        if (!NetworkHelper.isNetworkAvailable(weatherActivity)) {
            return 1;
        }
        WeatherFetcher weatherFetcher = new WeatherFetcher(weatherActivity);
        WeatherInfo weatherInfo = weatherFetcher.fetchForecast();
        if (weatherInfo == null) {
            return 3;
        }
        if (weatherInfo != null) {
            WeatherPrefs weatherPrefs = weatherActivity.weatherStorage;
            // WeatherPrefs does not write null fields, so their older stored values remain.
            weatherPrefs.setTemperature(weatherInfo.getTemperature());
            weatherPrefs.setTemperatureHigh(weatherInfo.getTemperatureHigh());
            weatherPrefs.setTemperatureLow(weatherInfo.getTemperatureLow());
            weatherPrefs.setCode(weatherInfo.getCode());
            weatherPrefs.setDate(weatherInfo.getDate());
            weatherPrefs.setNextDayTemperatureHigh(weatherInfo.getNextDayTemperatureHigh());
            weatherPrefs.setNextDayTemperatureLow(weatherInfo.getNextDayTemperatureLow());
            weatherPrefs.setNextDayCode(weatherInfo.getNextDayCode());
        }
        return 2;
    }
}
