/*
 * Hosts four panels as child activities and swaps the chosen one into the container2 layout, with
 * a popup shortcut menu for switching between them. tabNames and tabClasses are parallel arrays:
 * index 0 is the group list, 1 is MyContainers, 2 is PhoneCallLog and 3 is OftenContainer, and
 * showTab uses the name as the child's id. A receiver for the change and change_jump_group actions
 * is registered in onCreate and unregistered in onDestroy. The back key goes to the current child
 * first; if the child does not handle it, this activity either reopens the group panel or
 * broadcasts a back action.
 */
package com.midero.theme.contacts;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.midero.theme.MideRo_3DThemeActivity;
import com.midero.theme.R;
import com.midero.theme.dialog.ThemeHelper;

public class ContainerActivity extends ActivityGroup {
	static String changeAction = "change";
	// 返回时是否回到分组界面
	static boolean returnToMenu = false;
	ImageButton callMenuButton, allMenuButton, oftenMenuButton,
	groupMenuButton;// 呼叫面板菜单、全部面板菜单、常用面板菜单、分组面板菜单
	private RelativeLayout contentLayout;// 主体界面
	private LinearLayout rootLayout;
	private ImageButton menuButton;// 快捷方式菜单
	PopupWindow menuPopup;// 快捷方式弹出框
	View menuView;
	boolean groupShown = false;
	private String[] tabNames = { "ContactGroupsActivity",
			"MyContainers", "PhoneCallLog", "OftenContainer" };// 各面板的名称
	private Class[] tabClasses = { ContactGroupsActivity.class,
			MyContainers.class, PhoneCallLog.class,
			OftenContainer.class };

	private BroadcastReceiver changeReceiver = new ContactsChangeReceiver(this);

	static void markGroupShown(ContainerActivity activity) {
		activity.groupShown = true;
	}

	/**
	 * 在主体界面中显示指定面板
	 */
	public final void showTab(int index) {
		// index must be 0 to 3 to match both arrays.
		Intent intent = new Intent(this, tabClasses[index]);
		// Using the same id for a running child with an equal intent returns that instance, so
		// switching back keeps its state. The current tab is paused and resumed, so it reloads.
		if (tabNames[index].equals(getLocalActivityManager().getCurrentId())) {
			getLocalActivityManager().dispatchPause(false);
			getLocalActivityManager().dispatchResume();
		}
		Window window = this.getLocalActivityManager().startActivity(tabNames[index], intent);
		View view = window.getDecorView(); // 获取当前窗体可见区域
		view.dispatchWindowFocusChanged(true);
		// The child's view replaces whichever panel was shown before.
		contentLayout = (RelativeLayout) findViewById(R.id.container2);
		contentLayout.removeAllViews();
		// 先移除所有View，再添加
		contentLayout.addView(view);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	setContentView(R.layout.container);
	rootLayout = (LinearLayout) findViewById(R.id.container);// 根布局
	rootLayout.getLayoutParams().height = ThemeHelper.screenHeight;
	rootLayout.getLayoutParams().width = ThemeHelper.screenWidth;
	// -----------------------快捷菜单布局----------------------------
	menuView = getLayoutInflater().inflate(R.layout.pop_shanmenu, null);
	menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT, true);
	menuPopup.setAnimationStyle(R.style.shanmenu_style);
	menuPopup.setBackgroundDrawable(new BitmapDrawable());
	// -------------------快捷菜单事件注册-----------------------------
	allMenuButton = (ImageButton) menuView.findViewById(R.id.btnmeunall);
	allMenuButton.setOnClickListener(new AllTabClickListener(this) );
	callMenuButton = (ImageButton) menuView.findViewById(R.id.btnmeuncall);
	callMenuButton.setOnClickListener(new CallTabClickListener(this));
	groupMenuButton = (ImageButton) menuView.findViewById(R.id.btnmeungroup);
	groupMenuButton.setOnClickListener(new GroupTabClickListener(this));
	oftenMenuButton = (ImageButton) menuView.findViewById(R.id.btnmeunoften);
	oftenMenuButton.setOnClickListener(new OftenTabClickListener(this));
	
	menuButton = (ImageButton) findViewById(R.id.btnshowmenucon);// 切换面板
	menuButton.setOnClickListener(new MoreMenuClickListener(this));
    
	// ---------------设置广播监听器--------------------
	IntentFilter filter = new IntentFilter();
	filter.addAction(ContainerActivity.changeAction);
	filter.addAction("change_jump_group");
	this.registerReceiver(changeReceiver, filter);
        
	// openedFromCall is cleared after use, so only this launch opens the call-log panel at index
	// 2; otherwise panel 1 is shown.
	if(MideRo_3DThemeActivity.openedFromCall){
		this.showTab(2);
		MideRo_3DThemeActivity.openedFromCall=false;
	}else{
		this.showTab(1);
	}
	} 
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ThemeHelper.release();
		// Unregistered here to pair with the registration in onCreate.
		this.unregisterReceiver(changeReceiver);
	}

	/**
	 * 返回处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) { //KEYCODE_BACK 返回键
			
	LocalActivityManager lam = this.getLocalActivityManager();
			// The current child sees the key first, and this activity acts only when the child
			// returns false. onCreate always shows a panel, so a current child exists.
			if (!lam.getCurrentActivity().onKeyDown(keyCode, event)) {
				if(returnToMenu){
					// 返回分组界面
					this.showTab(0);
					ContainerActivity.returnToMenu=false;
		  		}
				else{
                  // When no return to the group panel is pending, a back broadcast is sent and the
                  // key is reported as handled.
                  Intent it_back = new Intent();
				  it_back.setAction("back");
				  sendBroadcast(it_back);	
			      flag=true;
				}
			}
		} else {
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ThemeHelper
				.applyBackground(this,1,
						R.drawable.jw_contact, this.rootLayout);
	}
}
