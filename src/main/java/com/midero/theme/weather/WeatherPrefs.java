/*
 * Maps each weather property to a fixed preference key, with one private read helper and one write
 * helper doing all access. Forecast getters default to null, the city name and woeid to an empty
 * string, and province and position to static values held by ThemeHelper. WeatherUpdater writes
 * the forecast here and WeatherCache reads it back.
 */
package com.midero.theme.weather;

import android.content.Context;
import android.content.SharedPreferences;

import com.midero.theme.dialog.ThemeHelper;

/**
 * Wraps one SharedPreferences file, "WeatherAndCityPREFERENCES", opened with MODE_PRIVATE. It
 * holds the chosen city and the last stored forecast, all as strings.
 */
public final class WeatherPrefs {
    private Context context;

    public WeatherPrefs(Context context) {
        this.context = context;
    }

    /**
     * A null key returns the default without touching storage.
     */
    private String read(String key, String defValue) {
        if (key == null) {
            return defValue;
        }
        return this.context.getSharedPreferences("WeatherAndCityPREFERENCES", Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * A null key or value stores nothing and returns false, so a forecast field that arrives as
     * null keeps its previously stored value. commit writes synchronously and returns whether it
     * succeeded.
     */
    private boolean write(String key, String value) {
        if (key == null || value == null) {
            return false;
        }
        SharedPreferences.Editor edit = this.context.getSharedPreferences("WeatherAndCityPREFERENCES", Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        return edit.commit();
    }

    /**
     * The result of write is dropped here and in setWoeid, so a failed save is not reported.
     */
    public final void setCityName(String value) {
        write("CITYNAME", value);
    }

    public final void setWoeid(String value) {
        write("WOEID", value);
    }

    public final String getCityName() {
        return read("CITYNAME", "");
    }

    public final boolean setTemperature(String value) {
        return write("weather_temperature", value);
    }

    public final String getWoeid() {
        return read("WOEID", "");
    }

    public final boolean setTemperatureHigh(String value) {
        return write("weather_temperature_high", value);
    }

    public final String getProvince() {
        return read("PROV", ThemeHelper.provincePosition);
    }

    /**
     * Null means no forecast has been stored, and WeatherCache treats it as an empty cache.
     */
    public final String getTemperature() {
        return read("weather_temperature", null);
    }

    public final boolean setTemperatureLow(String value) {
        return write("weather_temperature_low", value);
    }

    public final String getPosition() {
        return read("POSITION", ThemeHelper.cityPosition);
    }

    public final String getTemperatureHigh() {
        return read("weather_temperature_high", null);
    }

    public final boolean setCode(String value) {
        return write("weather_code", value);
    }

    public final String getTemperatureLow() {
        return read("weather_temperature_low", null);
    }

    public final boolean setDate(String value) {
        return write("weather_date", value);
    }

    public final String getCode() {
        return read("weather_code", null);
    }

    public final boolean setNextDayTemperatureHigh(String value) {
        return write("weather_nextdaytemperature_high", value);
    }

    /**
     * Stored as received from the forecast. WeatherCache parses it with "dd MMM yyyy" in the US
     * locale and treats anything else as no cache.
     */
    public final String getDate() {
        return read("weather_date", null);
    }

    public final boolean setNextDayTemperatureLow(String value) {
        return write("weather_nextdaytemperature_low", value);
    }

    public final String getNextDayTemperatureHigh() {
        return read("weather_nextdaytemperature_high", null);
    }

    public final boolean setNextDayCode(String value) {
        return write("weather_nextdaycode", value);
    }

    public final String getNextDayTemperatureLow() {
        return read("weather_nextdaytemperature_low", null);
    }

    public final String getNextDayCode() {
        return read("weather_nextdaycode", null);
    }
}
