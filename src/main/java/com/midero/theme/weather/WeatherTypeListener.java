package com.midero.theme.weather;

import android.view.View;
import android.widget.AdapterView;

final class WeatherTypeListener implements AdapterView.OnItemSelectedListener {

	private CityDialog cityDialog;

	WeatherTypeListener(CityDialog cityDialog) {
		this.cityDialog = cityDialog;
	}

	@Override
	public final void onItemSelected(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// Index into CityDialog.weatherTypes: 0 is today, 1 is tomorrow. It is read by
		// WeatherCache when the refresh runs.
		cityDialog.weatherType = paramInt;
	}

	@Override
	public final void onNothingSelected(AdapterView<?> paramAdapterView) {
		
	}
}
