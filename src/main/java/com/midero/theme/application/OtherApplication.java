/*
 * Lists installed launcher apps without FLAG_SYSTEM as pages of 16 in a ScrollLayout, with one dot
 * per page below it. buildPages queries PackageManager, fills apps, and adds one four-column
 * GridView per page; every adapter gets the whole list plus its page index. The static currentPage
 * is set by OtherPageListener and reset on destroy, and it picks the highlighted dot when onResume
 * or reload rebuilds the pages. A PackageChangeReceiver listens for package additions and removals
 * from create to destroy.
 */
package com.midero.theme.application;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public class OtherApplication extends Activity {
	private List apps = new ArrayList();
	private UsageStore store;
	private int pageCount;
	private ScrollLayout scrollLayout;
	private LinearLayout pageIndicator;
	private ImageView dot;
	private Context context;
	private ArrayList gridViews;
	static int currentPage=0;
	private BroadcastReceiver receiver = new PackageChangeReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		setContentView(R.layout.appscorll);
		scrollLayout = (ScrollLayout) findViewById(R.id.ScrollLayoutTest);
		// The pager is 5/7 of the display height, so 1280 px gives 914 px.
		scrollLayout.getLayoutParams().height = this.getWindowManager().getDefaultDisplay().getHeight()*5/7;
		pageIndicator = (LinearLayout) findViewById(R.id.layout_scr_bottom);
		buildPages();
		showPageIndicator(currentPage);
		scrollLayout.setPageListener(new OtherPageListener(this));
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: data URI, so the filter matches them only with this
		// scheme.
		filter.addDataScheme("package");
		registerReceiver(receiver, filter);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		apps = null;
		scrollLayout = null;
		context = null;
		store = null;
		pageIndicator = null;
		dot = null;
		currentPage=0;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Views and both lists are cleared before rebuilding so pages are not duplicated; the
		// first resume after onCreate rebuilds once more.
		scrollLayout.removeAllViews();
		pageIndicator.removeAllViews();
		gridViews.removeAll(gridViews);
		apps.removeAll(apps);		
		buildPages();
		showPageIndicator(currentPage);	
	}
	private void buildPages() {	
		PackageManager manager = this.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> rawapps = manager.queryIntentActivities(mainIntent, 0);

		int rawCount = rawapps.size();
		for (int i = 0; i < rawCount; i++) {
			ResolveInfo info = rawapps.get(i);
			if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
				apps.add(info);
		}

		// 16 apps per page
		pageCount = (int) Math.ceil(apps.size() / 16.0F);

		// For example, 33 apps give ceil(33/16.0) = 3 pages with one app on the last, and 32 apps
		// give exactly 2.
		gridViews = new ArrayList();
		GridView appPage;
		for (int i = 0; i < pageCount; i++) {
			appPage = new GridView(this);
			gridViews.add(appPage);
		}
		
		// Every page shares the same apps list. Pages differ only by the page index passed to the
		// adapter. With no apps there are no pages and no dots.
		if (pageCount == 0)
			return;
		appPage = (GridView) gridViews.get(0);
		appPage.setVerticalSpacing(15);
		appPage.setPadding(0, ThemeHelper.screenHeight/30 , 0, 0 );
		// Page 0 gets this and later pages get context, which onCreate sets to this, so every
		// adapter has the same context; getParent() is the hosting activity group.
		appPage.setAdapter(new AppGridAdapter(this, apps, 0, getParent(), false));
		appPage.setNumColumns(4);
		scrollLayout.addView(appPage);
		
		for (int i = 1; i < pageCount; i++) {
			appPage = (GridView) gridViews.get(i);
			appPage.setVerticalSpacing(15);
			appPage.setPadding(0, ThemeHelper.screenHeight/30 , 0, 0 );
			appPage.setAdapter(new AppGridAdapter(context, apps, i, getParent(), false));
			appPage.setNumColumns(4);
			scrollLayout.addView(appPage);
		}
	}
	/**
	 * Performs the same rebuild as onResume and can be called from other classes.
	 */
	public final void reload() {
		scrollLayout.removeAllViews();
		pageIndicator.removeAllViews();
		gridViews.removeAll(gridViews);
		apps.removeAll(apps);
		
		buildPages();
		showPageIndicator(currentPage);
	}
	/**
	 * Dot ids equal page indexes, so a currentPage at or beyond pageCount highlights no dot.
	 */
	public final void showPageIndicator(int currentPage) {
		pageIndicator.removeAllViews();
		for (int i = 0; i < pageCount; i++) {
			dot = new ImageView(this);
			dot.setBackgroundResource(R.drawable.otherpage);
			dot.setId(i);
			if (dot.getId() == currentPage)
				dot.setBackgroundResource(R.drawable.nowpage);
			pageIndicator.addView(dot);
		}
	}
}
