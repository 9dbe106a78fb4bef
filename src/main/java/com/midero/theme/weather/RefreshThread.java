/*
 * Runs one weather refresh off the UI thread and writes the outcome straight into TweenView's
 * fields. weatherData gets the cached forecast, textHidden says whether there is anything to show,
 * and refreshing marks the pass as running. The network path goes through WeatherUpdater, which
 * stores the forecast in WeatherPrefs, and the data is then read back through WeatherCache. Every
 * value the view receives in weatherData comes from the cache.
 */
package com.midero.theme.weather;

/**
 * Fills view.weatherData in the background. Mode 0 goes to the network first when wifiOn or
 * mobileDataOn is set, and otherwise uses the cache. Mode 1 uses the cache first and fetches only
 * when the cache is empty and wifiOn or mobileDataOn is set.
 */
final class RefreshThread extends Thread {
    private TweenView view;
    private int mode = -1;

    public RefreshThread(TweenView tweenView, int mode) {
        this.view = tweenView;
        this.mode = mode;
    }

    public final void run() {
        try {
            // Each mode branch clears refreshing when it finishes, so modes 0 and 1 run one pass per
            // start.
            this.view.refreshing = true;
            while (this.view.refreshing) {
                if (this.mode == 0) {
                    if (this.view.wifiOn || this.view.mobileDataOn) {
                        if (this.view.activity != null) {
                            this.view.activity.weatherStorage.getCityName();
                            // fetchWeather returns 2 only after storing a new forecast. A result
                            // of 1 (no network) or 3 (no forecast) hides the text and leaves
                            // weatherData as it was.
                            if (WeatherUpdater.fetchWeather(this.view.activity) == 2) {
                                if (this.view.activity != null) {
                                    // activity is checked again after the network call, before it
                                    // is used.
                                    this.view.weatherData = WeatherCache.getCachedWeather(this.view.activity, 0);
                                    this.view.updateWeather();
                                    this.view.textHidden = false;
                                }
                            } else {
                                this.view.textHidden = true;
                            }
                        }
                    } else {
                        // With neither network flag set, the cache's result alone decides the
                        // outcome, and null hides the text.
                        this.view.weatherData = WeatherCache.getCachedWeather(this.view.activity, 0);
                        if (this.view.weatherData == null) {
                            this.view.textHidden = true;
                        } else if (this.view.activity != null) {
                            this.view.updateWeather();
                            this.view.textHidden = false;
                        }
                    }
                    this.view.refreshing = false;
                } else if (this.mode == 1) {
                    // Unlike mode 0, the cache is read first, and weatherData is overwritten even
                    // when the result is null.
                    this.view.weatherData = WeatherCache.getCachedWeather(this.view.activity, 0);
                    if (this.view.weatherData != null) {
                        if (this.view.activity != null) {
                            this.view.updateWeather();
                            this.view.textHidden = false;
                        }
                    } else if (this.view.wifiOn || this.view.mobileDataOn) {
                        if (this.view.activity != null) {
                            this.view.activity.weatherStorage.getCityName();
                            // The same fetch-then-reread sequence as mode 0.
                            if (WeatherUpdater.fetchWeather(this.view.activity) == 2) {
                                if (this.view.activity != null) {
                                    this.view.weatherData = WeatherCache.getCachedWeather(this.view.activity, 0);
                                    this.view.updateWeather();
                                    this.view.textHidden = false;
                                }
                            } else {
                                this.view.textHidden = true;
                            }
                        }
                    } else {
                        this.view.textHidden = true;
                    }
                    this.view.refreshing = false;
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop with refreshing cleared.
            this.view.refreshing = false;
        }
    }
}
