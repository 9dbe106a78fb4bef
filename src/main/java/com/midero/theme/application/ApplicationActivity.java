/*
 * Hosts three app lists as child activities of an ActivityGroup and shows one at a time inside the
 * application2 container. A popup menu holds one button per list, each wired to its own listener,
 * and a separate menu button shows the popup. Sizes come from ThemeHelper's screen dimensions. The
 * background is applied on every resume, and ThemeHelper.release runs on destroy.
 */
package com.midero.theme.application;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.midero.theme.R;

public class ApplicationActivity extends ActivityGroup {

	private BitmapDrawable background;
	ImageButton otherButton;
	ImageButton oftenButton;
	ImageButton systemButton;
	PopupWindow menu;
	View menuView;
	private RelativeLayout tabContainer;
	private LinearLayout root;
	private ImageButton menuButton;

	private Class activityClasses[] = { OftenApplication.class,
			SystemApplication.class, OtherApplication.class };

	private String[] titles = new String[] { "OftenApplication",
			"SystemApplication", "OtherApplication" };

	/**
	 * index picks the matching entries of activityClasses and titles, so it must be 0 to 2; 2
	 * opens OtherApplication. Removing all local activities first destroys the previous tab, and
	 * the container's old decor view is replaced by the new one.
	 */
	public final void showTab(int index) {
		getLocalActivityManager().removeAllActivities();
		Intent i = new Intent(this, activityClasses[index]);
		Window w = getLocalActivityManager().startActivity(titles[index], i);
		View wd = w.getDecorView();
		// Marks the embedded window as focused, since it is attached as a plain view rather than
		// as its own window.
		wd.dispatchWindowFocusChanged(true);
		tabContainer = (RelativeLayout) findViewById(R.id.application2);
		tabContainer.removeAllViews();
		tabContainer.addView(wd);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.application);
		root = (LinearLayout) findViewById(R.id.application);
		// background is never assigned in this class, so this passes null. onResume then calls
		// applyBackground with root.
		root.setBackgroundDrawable(background);
		root.getLayoutParams().height = com.midero.theme.dialog.ThemeHelper.screenHeight;
		root.getLayoutParams().width = com.midero.theme.dialog.ThemeHelper.screenWidth;
		menuView = this.getLayoutInflater().inflate(R.layout.pop_app_menu, null);
		menu = new PopupWindow(menuView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		menu.setAnimationStyle(R.style.shanmenu_style);
		// A non-null background lets the focusable popup close on outside touches and on the back
		// key.
		menu.setBackgroundDrawable(new BitmapDrawable());
		otherButton = (ImageButton) menuView.findViewById(R.id.btnappother);
		otherButton.setOnClickListener(new OtherTabListener(this));
		oftenButton = (ImageButton) menuView.findViewById(R.id.btnappoften);
		oftenButton.setOnClickListener(new OftenTabListener(this));
		systemButton = (ImageButton) menuView.findViewById(R.id.btnappsys);
		systemButton.setOnClickListener(new SystemTabListener(this));
		menuButton = (ImageButton) findViewById(R.id.btnshowmenuapp);
		menuButton.setOnClickListener(new MenuShowListener(this));
		// The activity opens on index 2, the non-system app list.
		showTab(2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		com.midero.theme.dialog.ThemeHelper.release();
	}

	@Override
	protected void onResume() {
		super.onResume();

		com.midero.theme.dialog.ThemeHelper.applyBackground(this, 7,
				R.drawable.jw_application, root);
		
	}
}
