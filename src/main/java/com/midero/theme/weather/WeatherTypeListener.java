package com.midero.theme.weather;

import android.view.View;
import android.widget.AdapterView;

final class WeatherTypeListener implements AdapterView.OnItemSelectedListener {

	private CityDialog cityDialog;

	WeatherTypeListener(CityDialog cityDialog) {
		this.cityDialog = cityDialog;
	}

	@Override
	public final void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Index into CityDialog.weatherTypes: 0 is today, 1 is tomorrow. It is read by
		// WeatherCache when the refresh runs.
		cityDialog.weatherType = position;
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapterView) {
		
	}
}
