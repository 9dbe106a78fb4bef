package com.midero.theme.weather;

import android.view.View;
import android.widget.AdapterView;

final class ForecastDayListener implements AdapterView.OnItemSelectedListener {

	private CityDialog cityDialog;

	ForecastDayListener(CityDialog cityDialog) {
		this.cityDialog = cityDialog;
	}

	@Override
	public final void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Index into CityDialog.forecastDayNames: 0 is today, 1 is tomorrow. It is read by
		// WeatherCache when the refresh runs.
		cityDialog.forecastDay = position;
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapterView) {
		
	}
}
