package com.midero.theme.browser;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

//define WebViewClient
final class HomepageWebClient extends WebViewClient {
	
	//the Homepage activity
	private Homepage page;
	
	/**
	 * construction function
	 * @param homepage : Homepage activity
	 */
	HomepageWebClient(Homepage homepage){
		page=homepage;
	}
	
	/**
	 * override the shouldOverrideUrlLoading function
	 * this function make the page not jump out the single WebView
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
	
	/**
	 * override onReceivedError function
	 */
	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {					
	}

	/**
	 * override onPageStarted function
	 */
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	/**
	 * override onPageFinished function
	 */
	@Override
	public final void onPageFinished(WebView view, String url) {
	}

}
