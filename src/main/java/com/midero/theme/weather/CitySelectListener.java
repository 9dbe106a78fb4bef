/*
 * Records the city chosen in the city spinner. The position is stored as a string in
 * ThemeHelper.cityPosition, and the item text goes to the dialog's selectedCity.
 */
package com.midero.theme.weather;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.midero.theme.dialog.ThemeHelper;

final class CitySelectListener implements AdapterView.OnItemSelectedListener {
	
	private ProvinceSelectListener provinceListener;

	CitySelectListener(ProvinceSelectListener provinceListener) {
		this.provinceListener = provinceListener;
	}

	@Override
	public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		try {
			ThemeHelper.cityPosition = Integer.toString(position);
			this.provinceListener.cityDialog.selectedCity = (String) ((Spinner) adapterView)
					.getItemAtPosition(position);
		} catch (Exception e) {
			ThemeHelper.provincePosition = "0";
			ThemeHelper.cityPosition = "0";
			this.provinceListener.cityDialog.activity.dialogReady = true;
			this.provinceListener.cityDialog.dialog.dismiss();
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapterView) {

	}
}
