/*
 * ItemMoveListener that swaps the two dragged positions in the activity adapter's shownItems and
 * refreshes the grid.
 */
package com.midero.theme.render.setting;

final class ItemSwapListener implements ItemMoveListener {
	
	private TuBiaoZengShanActivity activity;

	ItemSwapListener(TuBiaoZengShanActivity a) {
		activity = a;
	}

	@Override
	public final void onMove(int fromIdx, int toIdx) {
		
		Object fromObject =  activity.adapter.getItem(fromIdx);
		IconOrderAdapter adapter =  activity.adapter;
		// The first object is read before the first set, so neither element is lost in the swap.
		adapter.shownItems.set(fromIdx, adapter.shownItems.get(toIdx));
		adapter.shownItems.set(toIdx, fromObject);
		//刷新
		adapter.notifyDataSetChanged();
		
	}

}
