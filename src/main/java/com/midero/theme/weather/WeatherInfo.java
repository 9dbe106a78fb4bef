/*
 * Plain mutable holder for one forecast, with every value kept as a string exactly as received:
 * the current temperature, today's high, low, code and date, and the next day's high, low and
 * code. WeatherXmlParser fills it from the feed, WeatherUpdater copies it into WeatherPrefs, and
 * WeatherCache rebuilds one from those preferences.
 */
package com.midero.theme.weather;

public final class WeatherInfo {
    private String cityName;
    /**
     * Comes from the chill attribute of the wind element when parsed.
     */
    private String temperature;
    private String temperatureHigh;
    private String temperatureLow;
    /**
     * Comes from the condition element's code attribute when parsed. WeatherCache may fill it with
     * the next-day code instead.
     */
    private String code;
    /**
     * Holds the first forecast's date text. WeatherCache reads the stored copy with the pattern
     * "dd MMM yyyy" in the US locale.
     */
    private String date;
    /**
     * Next-day fields come from the second forecast element.
     */
    private String nextDayTemperatureHigh;
    private String nextDayTemperatureLow;
    private String nextDayCode;

    public final String getCityName() {
        return this.cityName;
    }

    /**
     * Only WeatherCache fills this field. WeatherXmlParser leaves it null.
     */
    public final void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public final String getTemperature() {
        return this.temperature;
    }

    public final void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public final String getTemperatureHigh() {
        return this.temperatureHigh;
    }

    public final void setTemperatureHigh(String temperatureHigh) {
        this.temperatureHigh = temperatureHigh;
    }

    public final String getTemperatureLow() {
        return this.temperatureLow;
    }

    public final void setTemperatureLow(String temperatureLow) {
        this.temperatureLow = temperatureLow;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getDate() {
        return this.date;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final String getNextDayTemperatureHigh() {
        return this.nextDayTemperatureHigh;
    }

    public final void setNextDayTemperatureHigh(String nextDayTemperatureHigh) {
        this.nextDayTemperatureHigh = nextDayTemperatureHigh;
    }

    public final String getNextDayTemperatureLow() {
        return this.nextDayTemperatureLow;
    }

    public final void setNextDayTemperatureLow(String nextDayTemperatureLow) {
        this.nextDayTemperatureLow = nextDayTemperatureLow;
    }

    public final String getNextDayCode() {
        return this.nextDayCode;
    }

    public final void setNextDayCode(String nextDayCode) {
        this.nextDayCode = nextDayCode;
    }
}
