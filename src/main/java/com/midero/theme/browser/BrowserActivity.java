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
	View pview;
	//this variable to control whether can load the web page
	Boolean autoLoad=true;
	//use to load MyFavour,SystemWeb,OftenWeb,Homepage
	private String[] layoutNames={"MyFavourWeb", "SystemWeb","OftenWeb","Homepage"};
	private Class[] classes={MyFavourWeb.class,SystemWeb.class,OftenWeb.class,Homepage.class};
	//define the show menu button
	private ImageButton showMenuButton;
	//define the container(layout) for the pages
	private RelativeLayout layout2;
	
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
		layout2=(RelativeLayout)this.findViewById(R.id.browser2);
		layout2.getLayoutParams().height=ThemeHelper.screenHeight;
		layout2.getLayoutParams().width=ThemeHelper.screenWidth;
		layout2.removeAllViews();
		layout2.addView(v);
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
        pview=inflater.inflate(R.layout.pop_ie_menu, null);
        //create menuPopup PopupWindow
        menuPopup=new PopupWindow(pview,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
        menuPopup.setAnimationStyle(R.style.shanmenu_style);
        //make the menuPopup's background with no color
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        //set the three menu button for menu
        btnmenumark=(ImageButton)pview.findViewById(R.id.btniemark);
        btnmenumark.setOnClickListener(new MarkTabListener(this));
        btnmenuoften=(ImageButton)pview.findViewById(R.id.btnieoften);
        btnmenuoften.setOnClickListener(new OftenTabListener(this));
        btnmenusystem=(ImageButton)pview.findViewById(R.id.btniesys);
        btnmenusystem.setOnClickListener(new SystemTabListener(this));
        //get the showMenuButton from the layout:browser.xml file,add listener
        showMenuButton=(ImageButton)this.findViewById(R.id.btnshowmenuie);
        showMenuButton.setOnClickListener(new ShowMenuListener(this));
        //get the mobile network info
        ConnectivityManager manager=(ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile_internet = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        //get the wifi network info
        NetworkInfo wifi_internet=manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        //get whether can conntect to the network (a device may lack one of them)
        boolean ncon=mobile_internet!=null && mobile_internet.isConnectedOrConnecting();
        boolean nwfi=wifi_internet!=null && wifi_internet.isConnectedOrConnecting();
        //judge whether can render Homepage
        if(ncon ||nwfi)this.showPage(3);else this.showPage(1);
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
        	Activity actSubClass=this.getLocalActivityManager().getCurrentActivity();
        	//pass the key to the current child activity
            if (actSubClass.onKeyDown(keyCode, event)){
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
