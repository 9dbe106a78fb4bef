/*
 * Click handler for the icon-add popup: it maps the clicked row to an icon in allItems, inserts it
 * just before the trailing 添加 tile and closes the popup.
 */
package com.midero.theme.render.setting;

import android.view.View;
import android.widget.AdapterView;

final class PopupItemClickListener implements AdapterView.OnItemClickListener {

	
	private IconAddPopup popup; 
	PopupItemClickListener(IconAddPopup p) {
		popup = p;
	}
	
	
	@Override
	public final void onItemClick(AdapterView par, View view, int pos, long id) {
		//获取点中的图标
	    IconOrderAdapter adapter = popup.activity.adapter;

        // missingIndexes holds 1-based positions in allItems, so row 0 holding 6 selects
        // allItems[5].
        int allPos = popup.missingIndexes[pos] - 1;

        // The adapter's shownItems.size() - 1 is the 添加 tile's slot, so inserting there keeps that
        // tile last.
        IconItem clickedItem = (IconItem)popup.activity.adapter.allItems.get(allPos);
        
        // 添加到当前图标列表中（ “添加”图标之前）
        adapter.shownItems.add(adapter.shownItems.size()-1, clickedItem);
        // 更新Adapter数据
        adapter.notifyDataSetChanged();
        
        //关闭Popup
        popup.popupWindow.dismiss();
	}

}
