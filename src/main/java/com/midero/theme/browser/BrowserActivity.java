package com.midero.theme.browser;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.midero.theme.R;
import com.midero.theme.dialog.ThemeHelper;

/**
 * this activity is for broswer
 * @see Activity
 *
 */
public class BrowserActivity extends ActivityGroup {
    //define the parent layout
	private LinearLayout layout;
	//the following three button for BrowserActivity menu:mark,often,system
	ImageButton btnmenumark,btnmenuoften,btnmenusystem;
	//define menuPopup for menu's container
	PopupWindow menuPopup;
	//define variable for BrowserActivity menu
	View menuView;
	//this variable to control whether can load the web page
	Boolean autoLoad=true;
	//use to load MyFavour,SystemWeb,OftenWeb,Homepage
	private String[] layoutNames={"MyFavourWeb", "SystemWeb","OftenWeb","Homepage"};
	private Class[] classes={MyFavourWeb.class,SystemWeb.class,OftenWeb.class,Homepage.class};
	//define the show menu button
	private ImageButton showMenuButton;
	//define the container(layout) for the pages
	private RelativeLayout pageContainer;
	
	/**
	 * show page by the page index
	 * @param index: 0-MyFavour,1-SystemWeb,2-OftenWeb,3-Homepage
	 */
	public final void showPage(int index){
		//create the intent for classes[index]
		Intent intent=new Intent(this,classes[index]);
		//start the activity by the class
		Window w=this.getLocalActivityManager().startActivity(layoutNames[index], intent);
		View v=w.getDecorView();
		v.dispatchWindowFocusChanged(true);
		pageContainer=(RelativeLayout)this.findViewById(R.id.browser2);
		pageContainer.getLayoutParams().height=ThemeHelper.screenHeight;
		pageContainer.getLayoutParams().width=ThemeHelper.screenWidth;
		pageContainer.removeAllViews();
		pageContainer.addView(v);
	}
	
	/**
	 * overrides onCreate function
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.browser);
        layout=(LinearLayout)this.findViewById(R.id.broswer);
        layout.getLayoutParams().height=ThemeHelper.screenHeight;
        layout.getLayoutParams().width=ThemeHelper.screenWidth;
        //use inflater to inflate the pop-up window
        LayoutInflater inflater=this.getLayoutInflater();
        menuView=inflater.inflate(R.layout.pop_ie_menu, null);
        //create menuPopup PopupWindow
        menuPopup=new PopupWindow(menuView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
        menuPopup.setAnimationStyle(R.style.shanmenu_style);
        //make the menuPopup's background with no color
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        //set the three menu button for menu
        btnmenumark=(ImageButton)menuView.findViewById(R.id.btniemark);
        btnmenumark.setOnClickListener(new MarkTabListener(this));
        btnmenuoften=(ImageButton)menuView.findViewById(R.id.btnieoften);
        btnmenuoften.setOnClickListener(new OftenTabListener(this));
        btnmenusystem=(ImageButton)menuView.findViewById(R.id.btniesys);
        btnmenusystem.setOnClickListener(new SystemTabListener(this));
        //get the showMenuButton from the layout:browser.xml file,add listener
        showMenuButton=(ImageButton)this.findViewById(R.id.btnshowmenuie);
        showMenuButton.setOnClickListener(new ShowMenuListener(this));
        //get the mobile network info
        ConnectivityManager manager=(ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        //get the wifi network info
        NetworkInfo wifiInfo=manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        //get whether can conntect to the network (a device may lack one of them)
        boolean mobileConnected=mobileInfo!=null && mobileInfo.isConnectedOrConnecting();
        boolean wifiConnected=wifiInfo!=null && wifiInfo.isConnectedOrConnecting();
        //judge whether can render Homepage
        if(mobileConnected ||wifiConnected)this.showPage(3);else this.showPage(1);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ThemeHelper.release();
	}
	
	/**
	 * process the onKeyDown event
	 */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// keyCode is key optional value ,event is key event
		// if the keyCode is show back button
        if ((keyCode==KeyEvent.KEYCODE_BACK)){
        	//get the current Activity
        	Activity currentActivity=this.getLocalActivityManager().getCurrentActivity();
        	//pass the key to the current child activity
            if (currentActivity.onKeyDown(keyCode, event)){
                //do nothing
            }
        }
        return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThemeHelper.applyBackground(this,6,R.drawable.jw_broswer,layout);
	}
	
	
}
