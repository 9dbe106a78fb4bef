/*
 * Decides whether the forecast stored in WeatherPrefs may still be shown and, if so, copies it
 * into a new WeatherInfo. The stored date is compared with now. With mode 0, the same day gives
 * today's values, a gap of more than one day but under two gives the stored next-day values, and
 * anything else gives null.
 */
package com.midero.theme.weather;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class WeatherCache {
    /**
     * Mode 0 copies the today fields and mode 1 the next-day fields. Any other mode copies only
     * the city name and current temperature, which every mode copies.
     */
    private static void copyFromPreferences(WeatherInfo weatherInfo, WeatherPrefs weatherPrefs, int mode) {
        weatherInfo.setCityName(weatherPrefs.getCityName());
        weatherInfo.setTemperature(weatherPrefs.getTemperature());
        if (mode == 0) {
            weatherInfo.setTemperatureHigh(weatherPrefs.getTemperatureHigh());
            weatherInfo.setTemperatureLow(weatherPrefs.getTemperatureLow());
            weatherInfo.setCode(weatherPrefs.getCode());
        } else if (mode == 1) {
            weatherInfo.setTemperatureHigh(weatherPrefs.getNextDayTemperatureHigh());
            weatherInfo.setTemperatureLow(weatherPrefs.getNextDayTemperatureLow());
            weatherInfo.setCode(weatherPrefs.getNextDayCode());
        }
    }

    public static WeatherInfo getCachedWeather(WeatherActivity weatherActivity, int mode) {
        try {
            WeatherInfo weatherInfo = new WeatherInfo();
            // A missing temperature is taken to mean nothing has been stored yet.
            if (weatherActivity.weatherStorage.getTemperature() == null) {
                return null;
            }
            Calendar now = Calendar.getInstance();
            int year = now.get(Calendar.YEAR);
            int month = now.get(Calendar.MONTH) + 1;
            int day = now.get(Calendar.DAY_OF_MONTH);
            // HOUR is the 12-hour field, so after noon now truncates to 12:00, not midnight.
            // Milliseconds are left as they are.
            now.set(Calendar.HOUR, 0);
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.SECOND, 0);
            String dateText = weatherActivity.weatherStorage.getDate();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            Date date;
            try {
                date = simpleDateFormat.parse(dateText);
                if (date == null) {
                    return null;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
            Calendar saved = Calendar.getInstance();
            saved.setTime(date);
            saved.set(Calendar.HOUR, 0);
            saved.set(Calendar.MINUTE, 0);
            saved.set(Calendar.SECOND, 0);
            int savedYear = saved.get(Calendar.YEAR);
            int savedMonth = saved.get(Calendar.MONTH) + 1;
            int savedDay = saved.get(Calendar.DAY_OF_MONTH);
            // Stored forecast is older than a day: use its next-day values instead
            if (now.getTimeInMillis() - saved.getTimeInMillis() > 86400000) {
                mode = 1;
            }
            if (year == savedYear && month == savedMonth && day == savedDay && mode == 0) {
                copyFromPreferences(weatherInfo, weatherActivity.weatherStorage, 0);
                return weatherInfo;
            }
            // For example, a forecast stored yesterday and read this afternoon gives now truncated
            // to 12:00 and the stored date at 00:00 yesterday. That is a 36-hour gap, so mode
            // became 1, and since it is under 48 hours the next-day values are returned. One day
            // older gives 60 hours and null.
            if (mode == 1 && now.getTimeInMillis() - saved.getTimeInMillis() < 172800000) {
                copyFromPreferences(weatherInfo, weatherActivity.weatherStorage, 1);
                return weatherInfo;
            }
            return null;
        } catch (Exception e) {
            // Any exception, such as one from a missing stored date, also ends in null.
            return null;
        }
    }
}
