/*
 * Downloads a URL's body as a string over HTTP GET using the Apache client. download checks the
 * URL and connectivity, then builds a fresh client in httpClient, choosing it by the active
 * network type. fetchBody runs the request, after which download drops the client. No network, a
 * status other than 200 and a thrown exception all come back as null, so a caller only needs to
 * test for null.
 */
package com.midero.theme.weather;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class NetworkHelper {

	private HttpClient httpClient;
	private Context context;

	public NetworkHelper(Context context) {
		this.context = context;
	}

	/**
	 * Returns false when the connectivity service is missing or no network is active. Otherwise it
	 * returns isAvailable of the active network.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean result;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			result = false;
		} else {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			result = info != null && info.isAvailable();
		}
		return result;
	}

	/**
	 * Returns the body only for status 200. Any other status, any exception, or a null httpClient
	 * gives null. The entity is read inside the try, so an error while reading the body is also
	 * swallowed and gives null.
	 */
	private String fetchBody(String urlString) {
		String body = null;
		if (this.httpClient != null) {
			HttpGet getRequest = new HttpGet(urlString);
			try {
				HttpResponse getResponse = this.httpClient.execute(getRequest);
				final int statusCode = getResponse.getStatusLine()
						.getStatusCode();
				if (statusCode == HttpStatus.SC_OK)
					body = EntityUtils.toString(getResponse.getEntity());
			} catch (Exception e) {

			}
		}
		return body;
	}

	public final String download(String urlString) {
		if (urlString == null) {
			return null;
		}
		if (!isNetworkAvailable(context)) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		int networkType = info.getType();
		String proxyHost;
		HttpParams httpParams;
		switch (networkType) {
		case ConnectivityManager.TYPE_MOBILE:
			// Mobile networks may need the carrier's proxy
			proxyHost = Proxy.getDefaultHost();
			// When the platform reports a default proxy host, the client routes through that host
			// on the default proxy port. Otherwise a plain client is used, the same as for wifi
			// and other network types.
			if (proxyHost != null) {
				httpParams = new BasicHttpParams();
				HttpHost proxy = new HttpHost(proxyHost, Proxy.getDefaultPort());
				httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				HttpProtocolParams.setUserAgent(httpParams, null);
				this.httpClient = new DefaultHttpClient(httpParams);
			} else
				this.httpClient = new DefaultHttpClient();
			break;
		case ConnectivityManager.TYPE_WIFI:
			this.httpClient = new DefaultHttpClient();
			break;
		default:
			this.httpClient = new DefaultHttpClient();
		}
		String body = fetchBody(urlString);
		// httpClient is shared only between this method and fetchBody. It is built on each call
		// and cleared here, so a later download never reuses an earlier client.
		if (this.httpClient != null) {
			this.httpClient = null;
		}
		return body;
	}
}
