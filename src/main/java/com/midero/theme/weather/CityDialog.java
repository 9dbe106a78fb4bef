/*
 * Builds and shows the city-choice dialog, which holds a province spinner, a city spinner that the
 * province choice fills, and a today/tomorrow spinner. The spinner listeners write selectedCity
 * and forecastDay into this object, and the confirm button starts a WeatherUpdateThread that reads
 * them. The confirm, cancel and back-key paths, and the city listener's failure path, all set
 * activity.dialogReady back to true. TweenTouchListener checks that flag before opening the dialog
 * again.
 */
package com.midero.theme.weather;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.midero.theme.R;

import java.util.List;

public final class CityDialog implements DialogInterface.OnKeyListener {

	WeatherActivity activity = null;
	WeatherDatabase cityData = null;
	/**
	 * savedCity starts null and selectedCity starts empty. CitySelectListener sets selectedCity,
	 * and a WeatherUpdateThread fills savedCity from storage when it is created. The thread then
	 * compares the two to choose between the cache and a fetch.
	 */
	public String savedCity, selectedCity = "";
	/**
	 * Order matters: index 0 is today and 1 is tomorrow, matching forecastDay.
	 */
	private String[] forecastDayNames = { "今天天气", "明天天气" };
	int forecastDay = 0;
	Dialog dialog = null;

	public CityDialog(WeatherActivity activity) {
		this.activity = activity;
		cityData = new WeatherDatabase(activity);
	}

	public final void showCityDialog() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View dialogView = inflater.inflate(R.layout.choosecity, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("请选择城市");
		builder.setView(dialogView);
		List<String> list = cityData.listProvinces();
		ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(
				activity, android.R.layout.simple_spinner_item, list);
		provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner provinceSpinner = (Spinner) dialogView
				.findViewById(R.id.cmbProvince);
		provinceSpinner.setAdapter(provinceAdapter);
		// The stored province index is kept as a string and parsed here, so the spinner opens on
		// the province that was last saved.
		provinceSpinner.setSelection(Integer.parseInt(activity.weatherStorage
				.getProvince()));
		provinceSpinner.setOnItemSelectedListener(new ProvinceSelectListener(
				this, dialogView));
		ArrayAdapter<String> weatherAdapter = new ArrayAdapter<String>(
				activity, android.R.layout.simple_spinner_item, forecastDayNames);
		weatherAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner weatherSpinner = (Spinner) dialogView.findViewById(R.id.cmbWeather);
		weatherSpinner.setAdapter(weatherAdapter);
		weatherSpinner.setOnItemSelectedListener(new ForecastDayListener(this));
		builder.setPositiveButton("确定", new CityConfirmListener(
				this));
		builder.setNegativeButton("取消", new CityCancelListener(
				this));
		dialog = builder.create();
		// onKey always returns true, so it consumes every key while the dialog is shown; the back
		// key is the only key that closes it.
		dialog.setOnKeyListener(this);
		dialog.show();
	}

	public final void refreshWeather() {
		// Each call starts a new thread. The thread reads selectedCity and forecastDay when it
		// runs, so their values at that moment decide what is loaded.
		new WeatherUpdateThread(this).start();
	}

	@Override
	public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		// A back press closes the dialog only when it is not an auto-repeat (repeat count 0).
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			activity.dialogReady = true;
			dialogInterface.dismiss();
		}
		return true;
	}
}
