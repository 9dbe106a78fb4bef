/*
 * Sends a JSON location request as the body of an HTTP POST to the address in the
 * weather_location_url string resource and returns the raw response. The type given to the
 * constructor goes to LocationProvider unchanged.
 */
package com.midero.theme.weather;

import android.app.Activity;

import com.midero.theme.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Posts the location request to the location service named in the settings.
 */
final class LocationRequester extends LocationProvider {

	LocationRequester(Activity activity, int type) {
		super(activity, type);
	}

	@Override
	public final HttpResponse requestLocation(JSONObject request) {
		try {
			HttpPost post = new HttpPost(activity.getString(R.string.weather_location_url));
			post.setEntity(new StringEntity(request.toString(), "UTF-8"));
			// A new client is built for each call.
			return new DefaultHttpClient().execute(post);
		} catch (Exception e) {
			// Any failure is rethrown unchecked, with the original as its cause.
			throw new RuntimeException(e);
		}
	}
}
