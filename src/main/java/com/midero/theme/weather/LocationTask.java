/*
 * Runs the cell-based lookup on an AsyncTask worker thread and keeps the city name, minus its last
 * character, in the activity's cityController. Then, on the UI thread, it saves that name to
 * WeatherPrefs and refreshes the controller.
 */
package com.midero.theme.weather;

import android.os.AsyncTask;

final class LocationTask extends AsyncTask {
    private WeatherActivity activity;

    LocationTask(WeatherActivity weatherActivity) {
        this.activity = weatherActivity;
    }

    protected final Object doInBackground(Object... params) {
        return locate();
    }

    private String locate() {
        LocationInfo locationInfo = null;
        try {
            locationInfo = new LocationRequester(this.activity, 1).locateByCell();
            this.activity.cityController.cityName = locationInfo.city.substring(0, locationInfo.city.length() - 1);
        } catch (Exception e) {
            // Any failure, including a null reply or city, cancels the task, and AsyncTask then
            // skips onPostExecute.
            cancel(true);
        }
        return locationInfo != null ? locationInfo.toString() : null;
    }

    protected final void onPostExecute(Object result) {
        this.activity.weatherStorage.setCityName(this.activity.cityController.cityName);
        this.activity.cityController.refresh();
        super.onPostExecute(result);
    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
