/*
 * Builds a popup grid of the icons that are not currently shown, so one can be picked and added
 * back. It reads the calling activity's adapter and collects the order values of the shown items.
 * Each order from 1 to DEFAULT_ORDER.length that is absent goes into missingIndexes, and the
 * matching entries of allItems go to an IconGridAdapter. The click listener receives this object,
 * whose missingIndexes and popupWindow fields createPopupWindow sets.
 */
package com.midero.theme.render.setting;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.midero.theme.R;

import java.util.ArrayList;
import java.util.List;

public final class IconAddPopup {
	PopupWindow popupWindow;
	TuBiaoZengShanActivity activity;
	private GridView gridView;
	
	/**
	 * 缺少的图标的顺序值
	 */
	int[] missingIndexes;

	private View contentView = null;

	public final PopupWindow createPopupWindow(Context context) {
		activity = (TuBiaoZengShanActivity)context;
		
		// 弹出窗口显示的内容
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.tubiaopopadd, null);
		this.gridView = (GridView) this.contentView.findViewById(R.id.tubiao_gridview2);
		
		List<IconItem> currentItems = this.activity.adapter.shownItems;
		
		// 查看当前缺少了哪些图标
		int[] existTuBiao = new int[currentItems.size() - 1];// 已经存在的图标的顺序号
		// The last shown item is left out, so its order never counts as present.
		for (int i = 0; i < currentItems.size() - 1; i++) {
			existTuBiao[i] = currentItems.get(i).order;
		}

		// The length is the number of absent orders only when the counted orders are distinct
		// values between 1 and DEFAULT_ORDER.length. For example, with 8 defaults and 6 shown
		// items, 5 are counted and 3 slots are made.
		int[] missingTuBiao = new int[SettingsStore.DEFAULT_ORDER.length
				- existTuBiao.length];// 用于存储缺少的图标的顺序值
		this.missingIndexes = missingTuBiao;
		
		int missingCounter = 0;// 用于记录缺少的图标的个数
		for(int idx1 = 0; idx1 < SettingsStore.DEFAULT_ORDER.length; idx1 ++){
			
			for(int idx2 = 0; idx2 < existTuBiao.length; idx2 ++){
				// Orders are 1-based, so default index idx1 stands for order idx1 + 1.
				if (idx1 + 1 == existTuBiao[idx2])
					break;
				// An order is recorded as missing only after the scan reaches the last present
				// entry without a match.
				if (idx2 == existTuBiao.length - 1) {
					missingTuBiao[missingCounter] = idx1+1;
					missingCounter++;
				}
			}
		}
		
		List<IconItem> missingItems = new ArrayList<IconItem>();
		for (int i = 0; i < missingTuBiao.length; i++) {
			// Order n maps to allItems index n - 1.
			missingItems.add((IconItem) this.activity.adapter.allItems.get(missingTuBiao[i] - 1));
		}

		// One column per missing icon lays them out in a single row.
		this.gridView.setNumColumns(missingTuBiao.length);
		this.gridView.setGravity(Gravity.CENTER);
		IconGridAdapter iconGridAdapter = new IconGridAdapter(context, missingItems);
		this.gridView.setAdapter(iconGridAdapter);
		this.gridView.setOnItemClickListener(new PopupItemClickListener(this));
		this.popupWindow = new PopupWindow(this.contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		return this.popupWindow;
	}
}
