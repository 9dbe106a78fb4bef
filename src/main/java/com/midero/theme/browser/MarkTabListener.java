package com.midero.theme.browser;

import android.view.View;

import com.midero.theme.R;

// this listener for handling the mark button click event
final class MarkTabListener implements View.OnClickListener {

	private BrowserActivity activity;
	
	MarkTabListener(BrowserActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final void onClick(View v) {
		//set the page to MyFavour
		if(activity.autoLoad)activity.showPage(0);
		activity.btnmenumark.setBackgroundResource(R.drawable.btn_ie_mark1);
		activity.btnmenuoften.setBackgroundResource(R.drawable.menuoften);
		activity.btnmenusystem.setBackgroundResource(R.drawable.btn_ie_system);
	}
}
