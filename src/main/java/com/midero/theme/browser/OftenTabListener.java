package com.midero.theme.browser;

import android.view.View;

import com.midero.theme.R;

//this listener for handling the often button click event
final class OftenTabListener implements View.OnClickListener {

	private BrowserActivity activity;
	
	OftenTabListener(BrowserActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final void onClick(View v) {
		//set the page to OftenWeb
		if(activity.autoLoad)activity.showPage(2);
		activity.btnmenumark.setBackgroundResource(R.drawable.btn_ie_mark);
		activity.btnmenuoften.setBackgroundResource(R.drawable.menuoften_click);
		activity.btnmenusystem.setBackgroundResource(R.drawable.btn_ie_system);
	}
}
