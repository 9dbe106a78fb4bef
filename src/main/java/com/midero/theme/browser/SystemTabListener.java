package com.midero.theme.browser;

import android.view.View;

import com.midero.theme.R;

//the handling event when you click the system button of broswer
final class SystemTabListener implements View.OnClickListener {

	private BrowserActivity activity;
	
	SystemTabListener(BrowserActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final void onClick(View v) {
		//set the page to SystemWeb
		if(activity.autoLoad)activity.showPage(1);
		activity.btnmenumark.setBackgroundResource(R.drawable.btn_ie_mark);
		activity.btnmenuoften.setBackgroundResource(R.drawable.menuoften);
		activity.btnmenusystem.setBackgroundResource(R.drawable.btn_ie_system1);
	}
}
