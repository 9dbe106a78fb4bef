/*
 * Screen for choosing and arranging icon tiles. onCreate builds nine IconItem entries with order
 * numbers 1 to 9, ending with the 添加 tile, loads the saved order from SettingsStore and hands both
 * to an IconOrderAdapter on a GridViewInterceptor. The drag, swap, add-popup and button listeners
 * reach back through the public removeZone and adapter fields, and the confirm and cancel buttons
 * finish the activity with result codes 2 and 1.
 */
package com.midero.theme.render.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.midero.theme.R;

import java.util.ArrayList;

public class TuBiaoZengShanActivity extends Activity {
	
	
	/**
	 * Read by GridViewInterceptor to show and hide the drop zone, to test drops against it and to
	 * anchor the add popup.
	 */
	public LinearLayout removeZone; // 移除图标的区域
	/**
	 * Shared with the listeners, which edit its shownItems directly.
	 */
	public IconOrderAdapter adapter;
	private GridViewInterceptor gridView;
	private Button confirmButton; //确认按钮
	private Button cancelButton; //取消按钮
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.tubiaomain);
		
		gridView = (GridViewInterceptor) findViewById(R.id.tubiao_gridview1);
		removeZone = (LinearLayout) findViewById(R.id.tubiao_remove);
		confirmButton = (Button) findViewById(R.id.tubiao_queding);
		cancelButton = (Button) findViewById(R.id.tubiao_quxiao);
		
	
		
		//首先读取图标的顺序 和 显示的图标
		SettingsStore store = new SettingsStore(this);
		// The loaded values are 1-based indexes into the items list built below.
		int[] tubiaoOrder = store.loadTubiaoOrder();
		
		getResources();
		// Each order number equals the item's position plus one, which is what IconOrderAdapter
		// and the saved order rely on.
		ArrayList<IconItem> items = new ArrayList<IconItem>();
		
		IconItem jw1 = new IconItem();
		jw1.iconRes = R.drawable.jw1;
		jw1.name = "时间天气";
		jw1.order = 1;
		items.add(jw1);
		IconItem jw2 = new IconItem();
		jw2.iconRes = R.drawable.jw2;
		jw2.name = "通讯录";
		jw2.order = 2;
		items.add(jw2);
		IconItem jw3 = new IconItem();
		jw3.iconRes = R.drawable.jw3;
		jw3.name = "短信";
		jw3.order = 3;
		items.add(jw3);
		IconItem jw4 = new IconItem();
		jw4.iconRes = R.drawable.jw4;
		jw4.name = "音乐";
		jw4.order = 4;
		items.add(jw4);
		IconItem jw5 = new IconItem();
		jw5.iconRes = R.drawable.jw5;
		jw5.name = "多媒体";
		jw5.order = 5;
		items.add(jw5);
		IconItem jw6 = new IconItem();
		jw6.iconRes = R.drawable.jw6;
		jw6.name = "备忘录";
		jw6.order = 6;
		items.add(jw6);
		IconItem jw7 = new IconItem();
		jw7.iconRes = R.drawable.jw7;
		jw7.name = "浏览器";
		jw7.order = 7;
		items.add(jw7);
		IconItem jw8 = new IconItem();
		jw8.iconRes = R.drawable.jw8;
		jw8.name = "应用程序";
		jw8.order = 8;
		items.add(jw8);
		IconItem jw9 = new IconItem();
		jw9.iconRes = R.drawable.jw9;
		jw9.name = "添加";
		jw9.order = 9;
		// The 添加 tile must stay last, because IconOrderAdapter appends the final list entry as the
		// fixed trailing tile.
		items.add(jw9);

		adapter = new IconOrderAdapter(this, items, tubiaoOrder);
		// Without a move listener the grid ignores drags, so this must be set for reordering to
		// work.
		gridView.setMoveListener(new ItemSwapListener(this));
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new MenuItemClickListener(this));
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The references are cleared after the base teardown; listeners that still run afterwards
		// would find the adapter null.
		adapter = null;
		gridView = null;
	}
	
   
}
