/*
 * Shows a single grid of launcher apps whose packages are listed by UsageStore.getTopApps.
 * loadApps first deletes stored packages that no longer have a launcher activity, then reads the
 * list again and keeps matching entries in PackageManager order, not stored order. onCreate builds
 * the adapter over apps, and each resume clears and refills that same list.
 */
package com.midero.theme.application;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.GridView;

import com.midero.theme.R;
import com.midero.theme.database.UsageStore;
import com.midero.theme.dialog.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

public class OftenApplication extends Activity {
	private GridView grid;
	private ArrayList apps = new ArrayList();
	private AppGridAdapter adapter;
	private UsageStore store;
	private String[] savedapp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.otherapplayout);
		grid = (GridView) findViewById(R.id.otherAppgrid);
		// With a 1280 px screen height the grid gets 1280*11/14 = 1005 px and a top padding of
		// 1280/30 = 42 px.
		grid.getLayoutParams().height = ThemeHelper.screenHeight * 11/14;
		grid.setPadding(0, ThemeHelper.screenHeight/30 , 0, 0 );
		loadApps();
		adapter = new AppGridAdapter(OftenApplication.this, apps);
		grid.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		grid = null;
		adapter = null;
		apps.clear();
		apps = null;
		savedapp = null;
		store = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This refills the list the adapter already holds, so the first resume after onCreate
		// loads everything once more.
		apps.clear();
		loadApps();
		adapter.notifyDataSetChanged();
		grid.setAdapter(adapter);
	}

	private void loadApps() {
		PackageManager manager = this.getPackageManager();

		// Retrieve all launcher activities
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> rawapps = manager.queryIntentActivities(mainIntent, 0);
		int rawCount = rawapps.size();
		store = new UsageStore(OftenApplication.this);
		savedapp = store.getTopApps();
		int saveCount = savedapp.length;

		// Drop saved packages that are no longer installed
		int k, i;
		boolean installed;
		for (k = 0; k < saveCount; k++) {
			installed = false;
			for (i = 0; i < rawCount; i++) {
				if (rawapps.get(i).activityInfo.packageName
						.equals(savedapp[k])) {
					installed = true;
					break;
				}
			}
			if (installed == false)
				store.deleteApp(savedapp[k]);
		}

		// The list is read again after the deletions so removed packages are not matched. A
		// package with several launcher activities adds each one, and a package saved twice adds
		// its entries twice.
		savedapp = store.getTopApps();
		saveCount = savedapp.length;
		for (i = 0; i < rawCount; i++) {
			for (k = 0; k < saveCount; k++) {
				ResolveInfo info = rawapps.get(i);
				if (info.activityInfo.packageName.equals(savedapp[k]))
					apps.add(info);
			}
		}
	}
}
