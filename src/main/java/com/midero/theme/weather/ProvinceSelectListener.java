/*
 * Reacts to a province choice by rebuilding the city spinner from the database's city list for
 * that province and attaching a CitySelectListener to it. It records the province position in
 * ThemeHelper. When the province differs from the last one handled, it resets the remembered city
 * position.
 */
package com.midero.theme.weather;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.midero.theme.R;
import com.midero.theme.dialog.ThemeHelper;

import java.util.List;

final class ProvinceSelectListener implements AdapterView.OnItemSelectedListener {
	final CityDialog cityDialog;
	private final View dialogView;

	ProvinceSelectListener(CityDialog dialog, View dialogView) {
		cityDialog = dialog;
		this.dialogView = dialogView;
	}

	@Override
	public final void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {

		try {
			ThemeHelper.provincePosition = Integer.toString(position);
		} catch (Exception e) {
			ThemeHelper.provincePosition = "0";
		}

		// provinceIndex holds the last province handled. For example, moving from province 2 to 5
		// sets cityPosition to "0" and provinceIndex to 5, while choosing 5 again leaves
		// cityPosition unchanged.
		if (ThemeHelper.provinceIndex != position) {
			ThemeHelper.cityPosition = "0";
			ThemeHelper.provinceIndex = position;
		}

		String province = (String) ((Spinner) adapterView)
				.getItemAtPosition(position);
		List<String> list = cityDialog.cityData.listCities(province);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				cityDialog.activity, android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = (Spinner) this.dialogView.findViewById(R.id.cmbCity);
		spinner.setAdapter(adapter);
		// The city spinner opens at the position saved in weatherStorage, which is kept as a
		// string and parsed here.
		spinner.setSelection(Integer.parseInt(cityDialog.activity.weatherStorage
				.getPosition()));
		// A new CitySelectListener is attached each time the list is rebuilt; it reaches the
		// dialog through this listener's cityDialog field.
		spinner.setOnItemSelectedListener(new CitySelectListener(this));
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapterView) {

	}
}
