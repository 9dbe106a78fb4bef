/*
 * Selection listener for the speed spinner that ignores every event; SaveSettingsClickListener
 * reads the selected position when the settings are confirmed.
 */
package com.midero.theme.render.setting;

import android.view.View;
import android.widget.AdapterView;

final class SpeedSelectListener implements AdapterView.OnItemSelectedListener {

	private SettingsDialog dialog;

	SpeedSelectListener(SettingsDialog settingsDialog) {
		dialog = settingsDialog;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int pos, long id) {
		// Do nothing.
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
		// Do nothing.
	}

}
