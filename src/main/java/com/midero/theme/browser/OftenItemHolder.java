package com.midero.theme.browser;

import android.widget.TextView;

/**
 * this class is for holding the webTitle and webAddress
 */
final class OftenItemHolder{

	private OftenWebAdapter adapter;
	
	/**
	 * construction function 
	 * @param adapter : the Web adapter
	 */
	OftenItemHolder(OftenWebAdapter adapter){
		this.adapter=adapter;
	}
	
	//define the text box for Web-Title
	TextView titleView;
	//define the text box for Web-Address
	TextView addressView;
}
