/*
 * Confirm handler for the icon-arrangement screen: it copies each shown icon's order number into
 * an array, saves it through SettingsStore, then returns result code 2 and finishes.
 */
package com.midero.theme.render.setting;

import android.content.Intent;
import android.view.View;

import com.midero.theme.MideRo_3DThemeActivity;

import java.util.List;

final class ConfirmClickListener implements View.OnClickListener {

	private TuBiaoZengShanActivity activity;
	
	ConfirmClickListener(TuBiaoZengShanActivity a) {
		activity = a;
	}
	@Override
	public final void onClick(View view) {
		SettingsStore store =new SettingsStore(activity);
		//将改变的顺序保存
		List items = activity.adapter.shownItems;

		// One slot fewer than the shown list, because IconOrderAdapter appends the 添加 tile as the
		// last entry and it must not be saved; five icons plus that tile give an array of 5.
		int[] order = new int[items.size() - 1];
		for (int i = 0; i < items.size() - 1; i++) {
			IconItem item = (IconItem) items.get(i);
			order[i] = item.order;
		}
		//保存图标的顺序
		store.saveTubiaoOrder(order);

		// 返回主界面
		Intent intent = new Intent(activity, MideRo_3DThemeActivity.class);
		activity.setResult(2,intent);
		activity.finish();
	}

}
