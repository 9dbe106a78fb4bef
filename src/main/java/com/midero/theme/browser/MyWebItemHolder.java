package com.midero.theme.browser;

import android.widget.ImageButton;
import android.widget.TextView;

/**
 * this class is for holding the webTitle and webAddress
 */
final class MyWebItemHolder{

	private MyWebAdapter adapter;
	
	/**
	 * construction function 
	 * @param adapter : the Web adapter
	 */
	MyWebItemHolder(MyWebAdapter adapter){
		this.adapter=adapter;
	}
	
	//define the text box for Web-Title
	TextView titleView;
	//define the text box for Web-Address
	TextView addressView;
	//define the delete button for each Web
	ImageButton deleteButton;
}
