/*
 * Handles a tap on an app cell: it records one more use of the app's package in UsageStore, then
 * starts the app's activity by explicit component name. If that activity cannot be found, it shows
 * a short toast instead.
 */
package com.midero.theme.application;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.midero.theme.database.UsageStore;

final class AppLaunchListener implements View.OnClickListener {
	private AppGridAdapter adapter;

	AppLaunchListener(AppGridAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public final void onClick(View v) {

		// 通过视图取得Holder
		AppViewHolder holder = (AppViewHolder) v.getTag();

		// 取得该应用项组件名称等信息
		String pkgName = holder.info.activityInfo.packageName;
		String activityName = holder.info.activityInfo.name;

		UsageStore store = new UsageStore(adapter.context);
		int times = 0;
		// A first launch inserts a row whose count starts at 1; later launches read the count and
		// write it back plus one, for example 4 becomes 5.
		if (store.hasApp(pkgName)) {
			times = store.getAppUseTimes(pkgName);
			times++;
			store.updateAppUsage(pkgName, times);
		} else {
			store.insertApp(pkgName);
		}
		// 构建组件名称
		ComponentName comp = new ComponentName(pkgName, activityName);
		// An explicit component targets exactly the activity resolved for this cell.
		Intent intent = new Intent();
		intent.setComponent(comp);

		// Launch fails when the activity is missing, for example if the app lives on unmounted
		// storage.
		try {
			adapter.context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(adapter.context,"SD卡挂载或其他原因，未发现应用程序"  , Toast.LENGTH_SHORT)
			.show();
		}
	}
}
