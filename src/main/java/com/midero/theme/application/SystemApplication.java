/*
 * Uses the same paged layout as OtherApplication, but for launcher apps with FLAG_SYSTEM set, and
 * builds each page's GridView directly in loadApps. Pages hold 16 apps in four columns, every
 * adapter gets the full list and its page index, and a static currentPage separate from
 * OtherApplication's picks the highlighted dot. No package receiver is registered, so installs and
 * removals show up only when the next resume rebuilds the pages.
 */
package com.midero.theme.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.midero.theme.R;
import com.midero.theme.database.UsageStore;
import com.midero.theme.dialog.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

public class SystemApplication extends Activity {

	private List apps = new ArrayList();
	private UsageStore store;
	private int pageCount;
	private ScrollLayout scrollLayout;
	private LinearLayout indicator;
	private ImageView dot;
	private Context context;
	static int currentPage=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		setContentView(R.layout.appscorll);
		scrollLayout = (ScrollLayout) findViewById(R.id.ScrollLayoutTest);
		// With a 1280 px display height the pager gets 1280*5/7 = 914 px.
		scrollLayout.getLayoutParams().height = this.getWindowManager().getDefaultDisplay().getHeight()*5/7;
		indicator = (LinearLayout) findViewById(R.id.layout_scr_bottom);
		loadApps();
		showPageIndicator(currentPage);
		scrollLayout.setPageListener(new SystemPageListener(this));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		apps = null;
		scrollLayout = null;
		context = null;
		store = null;
		indicator = null;
		dot = null;
		currentPage=0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Views and the list are cleared before loadApps so pages do not double; the first resume
		// after onCreate rebuilds once more.
		scrollLayout.removeAllViews();
		indicator.removeAllViews();
		apps.removeAll(apps);	
		loadApps();
		showPageIndicator(currentPage);
	}
	private void loadApps() {

		int i;
		PackageManager manager = this.getPackageManager();

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> rawapps = manager.queryIntentActivities(mainIntent, 0);

		int rawCount = rawapps.size();
		for (i = 0; i < rawCount; i++) {
			ResolveInfo info = rawapps.get(i);
			if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
				apps.add(info);
		}

		// 16 apps per page
		pageCount = (int) Math.ceil(apps.size() / 16.0F);	
	
		// For example, 20 system apps give ceil(20/16.0) = 2 pages, the second holding four apps.
		for (i = 0; i < pageCount; i++) {
			GridView appPage = new GridView(this);
			appPage.setVerticalSpacing(15);
			appPage.setPadding(0, ThemeHelper.screenHeight/30 , 0, 0 );
			appPage.setAdapter(new AppGridAdapter(this, apps, i, getParent(), true));
			appPage.setNumColumns(4);
			scrollLayout.addView(appPage);
		}	
	}
	/**
	 * Dot ids equal page indexes, so a currentPage at or beyond pageCount highlights no dot.
	 */
	public final void showPageIndicator(int currentPage) {
		indicator.removeAllViews();
		for (int i = 0; i < pageCount; i++) {
			dot = new ImageView(this);
			dot.setBackgroundResource(R.drawable.otherpage);
			dot.setId(i);
			if (dot.getId() == currentPage)
				dot.setBackgroundResource(R.drawable.nowpage);
			indicator.addView(dot);
		}
	}

}
