/*
 * Click handler for the icon grid that opens an IconAddPopup for positions below 8 and places it
 * relative to the activity's removeZone.
 */
package com.midero.theme.render.setting;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.midero.theme.dialog.ThemeHelper;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {

	private TuBiaoZengShanActivity activity; 
	MenuItemClickListener(TuBiaoZengShanActivity a) {
		activity = a;
	}
	@Override
	public final void onItemClick(AdapterView par, View v, int pos, long id) {
		// The popup opens only for positions 0 to 7, so clicks on later positions do nothing.
		if (pos < 8) {
			IconAddPopup popup = new IconAddPopup();
			PopupWindow pw = popup.createPopupWindow(activity);
			pw.setBackgroundDrawable(new BitmapDrawable());
			// The negative y offset lifts the popup by a third of ThemeHelper.screenHeight; the
			// empty BitmapDrawable background is set before it is shown.
			pw.showAsDropDown(activity.removeZone, 0, -ThemeHelper.screenHeight / 3);
		}
	}

}
