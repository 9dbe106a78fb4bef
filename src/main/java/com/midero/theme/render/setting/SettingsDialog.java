/*
 * Builds and shows the settings dialog. It reads the stored values from SettingsStore to preset
 * two checkboxes, a speed spinner and a Boli type spinner, and then wires the confirm button to
 * SaveSettingsClickListener, which reads those same widgets when it is clicked, and the cancel
 * button to DismissClickListener.
 */
package com.midero.theme.render.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.midero.theme.R;

/**
 * Settings preference dialog.
 */
public final class SettingsDialog {
	/**
	 * Used to inflate the layout and build the dialog, and passed on to the confirm handler, which
	 * casts it to MideRo_3DThemeActivity.
	 */
	private Context context;

	public SettingsDialog(Context con) {
		context = con;
	}

	/**
	 * A new layout, SettingsStore and set of listeners are created on every call, so each dialog
	 * starts from the stored values.
	 */
	public final void showDialog() {
		Context context = this.context;
		LayoutInflater factory = LayoutInflater.from(context);
		
		final View settingsLayout = factory.inflate(
				R.layout.glsurfacecaozuo, null);
		AlertDialog.Builder settingsDialog = new AlertDialog.Builder(context);
		settingsDialog.setTitle("操作设置");
		settingsDialog.setView(settingsLayout);
		// Reading and applying user settings.
		final SettingsStore settings = new SettingsStore(context);

		// The widgets are final so that the confirm listener can keep and read them at click time.
		final CheckBox selfStopCheck = (CheckBox) settingsLayout
				.findViewById(R.id.selfstop);
		final CheckBox directEnterCheck = (CheckBox) settingsLayout
				.findViewById(R.id.drectenter);
		selfStopCheck.setChecked(settings.isSelfStop());
		directEnterCheck.setChecked(settings.isDirectEnter());

		// Ten entries, matching the stored step range of 1 to 10.
		String[] speedArr = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };
		ArrayAdapter<String> speedAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, speedArr);
		speedAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		final Spinner speedSpinner = (Spinner) settingsLayout
				.findViewById(R.id.speedstep);
		speedSpinner.setAdapter(speedAdapter);
		// The stored step is 1-based, so the default of 5 selects position 4, the entry "5".
		speedSpinner.setSelection(settings.getSpeedStep() - 1);
		speedSpinner.setOnItemSelectedListener(new SpeedSelectListener(this));
		
		//转盘类型
		String[] boliArr = { "圆形转盘","方形转盘" };
		ArrayAdapter<String> boliAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, boliArr);
		boliAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		final Spinner boliSpinner = (Spinner)settingsLayout.findViewById(R.id.bolitype);
		boliSpinner.setAdapter(boliAdapter);
		// The stored type is used directly as a position, and the default of 1 selects the second
		// entry.
		boliSpinner.setSelection(settings.getBoliType());
		boliSpinner.setOnItemSelectedListener(new BoliTypeSelectListener(this));
		 
		// The listener receives the widgets themselves rather than their current values, so later
		// changes in the dialog are what get saved.
		settingsDialog.setPositiveButton("确定", new SaveSettingsClickListener(
				this, settings, speedSpinner, selfStopCheck, directEnterCheck, context, boliSpinner));
		settingsDialog.setNegativeButton("取消", new DismissClickListener(this));
		settingsDialog.create().show();
	}
}
