/*
 * Works like the cell-based task but locates through the connected Wi-Fi access point. On success
 * it also saves the city name, refreshes the city controller and sets the boolean "login" in the
 * "Name" preferences file.
 */
package com.midero.theme.weather;

import android.content.Context;
import android.os.AsyncTask;

final class WifiLocationTask extends AsyncTask {
    private WeatherActivity activity;

    WifiLocationTask(WeatherActivity weatherActivity) {
        this.activity = weatherActivity;
    }

    protected final Object doInBackground(Object... params) {
        return locate();
    }

    private String locate() {
        LocationInfo locationInfo = null;
        try {
            locationInfo = new LocationRequester(this.activity, 2).locateByWifi();
            this.activity.cityController.cityName = locationInfo.city.substring(0, locationInfo.city.length() - 1);
        } catch (Exception e) {
            // Any failure, including not being connected to Wi-Fi, cancels the task, so
            // onPostExecute and the "login" flag are skipped.
            cancel(true);
        }
        return locationInfo != null ? locationInfo.toString() : null;
    }

    protected final void onPostExecute(Object result) {
        this.activity.weatherStorage.setCityName(this.activity.cityController.cityName);
        this.activity.cityController.refresh();
        this.activity.getSharedPreferences("Name", Context.MODE_PRIVATE).edit().putBoolean("login", true).commit();
        super.onPostExecute(result);
    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
