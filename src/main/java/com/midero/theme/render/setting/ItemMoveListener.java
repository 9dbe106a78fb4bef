/*
 * Callback through which GridViewInterceptor reports a drag from one adapter position to another.
 */
package com.midero.theme.render.setting;

public interface ItemMoveListener {
	public void onMove(int fromIdx, int toIdx);

}
