/*
 * Positive-button handler for the settings dialog. It writes the speed step, both checkbox states
 * and, when it differs from the stored value, the Boli type to SettingsStore, applies the same
 * values to the main activity's glSurface, and dismisses the dialog.
 */
package com.midero.theme.render.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.midero.theme.MideRo_3DThemeActivity;

final class SaveSettingsClickListener implements DialogInterface.OnClickListener {
	
	private final SettingsStore store;
	private final Spinner speedSpinner;
	private final CheckBox selfStopCheck;
	private final CheckBox directEnterCheck;
	private final Context context;

	private SettingsDialog dialog;
	private final Spinner boliSpinner;

	SaveSettingsClickListener(SettingsDialog settingsDialog, SettingsStore store, Spinner speedSpinner, CheckBox selfStopCheck, CheckBox directEnterCheck, Context context, Spinner boliSpinner) {
		this.dialog = settingsDialog;
		this.store = store;
		this.speedSpinner = speedSpinner;
		this.selfStopCheck = selfStopCheck;
		this.directEnterCheck = directEnterCheck;
		this.context = context;
		this.boliSpinner = boliSpinner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Spinner positions 0 to 9 are stored as steps 1 to 10.
		store.saveSpeedStep(speedSpinner.getSelectedItemPosition() + 1);
		store.saveSelfStop(selfStopCheck.isChecked());
		store.saveDirectEnter(directEnterCheck.isChecked());
		// context must be MideRo_3DThemeActivity.
		MideRo_3DThemeActivity mainActivity = (MideRo_3DThemeActivity) context;
		// The surface speed is the step plus 9: position 4 gives step 5 and speed 14.
		mainActivity.glSurface.speed =  speedSpinner.getSelectedItemPosition() + 1+9;
		// changeMode runs only when the spinner differs from the stored type, and the new type is
		// saved first.
		if(boliSpinner.getSelectedItemPosition()!=store.getBoliType()){
			store.saveBoliType(boliSpinner.getSelectedItemPosition());
			mainActivity.glSurface.changeMode(boliSpinner.getSelectedItemPosition());
		}
		// Self stop maps to inertiaEnabled and direct enter maps to smoothScroll.
		mainActivity.glSurface.inertiaEnabled =selfStopCheck.isChecked();
		mainActivity.glSurface.smoothScroll=directEnterCheck.isChecked();
		// This is the DialogInterface parameter, which hides the field of the same name.
		dialog.dismiss();
	}
}
