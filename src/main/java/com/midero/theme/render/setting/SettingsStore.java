/*
 * Reads and writes user settings as individual keys in the private GLSURFACEPREFERENCES
 * SharedPreferences file: two flags, a speed step, a Boli type and an icon order array, each with
 * its own default. Every method opens the file again from the context and writes with a
 * synchronous commit, so a new instance can be created wherever it is needed.
 */
package com.midero.theme.render.setting;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Methods for storing user settings data.
 */
public final class SettingsStore {
	/**
	 * Returned when no icon order has been saved; callers receive this same static array, not a
	 * copy.
	 */
	public static final int[] DEFAULT_ORDER = new int[] { 1, 2, 3, 4, 5, 6, 7, 8 };
	private Context context;

	public SettingsStore(Context con) {
		context = con;
	}

	public final boolean isSelfStop() {
		SharedPreferences settings = context.getSharedPreferences(
				"GLSURFACEPREFERENCES", Activity.MODE_PRIVATE);
		return settings.getBoolean("SELFSTOP", false);
	}

	public final boolean isDirectEnter() {
		SharedPreferences settings = context.getSharedPreferences("GLSURFACEPREFERENCES",Activity.MODE_PRIVATE);
		// Direct enter defaults to on, and self stop defaults to off.
		return settings.getBoolean("DRECTENTER", true);
	}


	public final int getSpeedStep() {
		SharedPreferences settings = context.getSharedPreferences("GLSURFACEPREFERENCES",Activity.MODE_PRIVATE);
		// Defaults to 5, the middle of the 1 to 10 range that the dialog offers.
		return settings.getInt("SPEEDSTEP", 5);
	}

	public final void saveSpeedStep(int step) {
		SharedPreferences settings = context.getSharedPreferences("GLSURFACEPREFERENCES",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("SPEEDSTEP", step);
		editor.commit();
	}

	/**
	 * The array is stored as a count under TUBIAONUM plus one key per element: {3, 1, 2} becomes
	 * TUBIAONUM=3, TUBIAOORDER0=3, TUBIAOORDER1=1 and TUBIAOORDER2=2.
	 */
	public final void saveTubiaoOrder(int[] arr) {
		SharedPreferences settings = context.getSharedPreferences("GLSURFACEPREFERENCES",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		//保存数量
		editor.putInt("TUBIAONUM", arr.length);
		for (int i=0;i<arr.length;i++) {
			//保存图标的顺序
			editor.putInt("TUBIAOORDER"+i,arr[i]);
		}
		
		editor.commit();
	}

	/**
	 * Returns commit's result, which is false if the write failed.
	 */
	public final boolean saveSelfStop(boolean self) {
		SharedPreferences settings = context.getSharedPreferences("GLSURFACEPREFERENCES",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("SELFSTOP", self);
		return editor.commit();
	}

	public final boolean saveDirectEnter(boolean direct) {
		SharedPreferences settings = context.getSharedPreferences("GLSURFACEPREFERENCES",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("DRECTENTER", direct);
		return editor.commit();
	}
	public final int[] loadTubiaoOrder() {
		SharedPreferences settings = context.getSharedPreferences("GLSURFACEPREFERENCES",Activity.MODE_PRIVATE);
		// A missing or zero count falls back to DEFAULT_ORDER.
		int num = settings.getInt("TUBIAONUM", 0);
		//如果存在图标
		if(num>0){
			int[] arr = new int[num];
			for (int i=0;i<arr.length;i++) {
				// A missing element falls back to its 1-based position, i + 1.
				arr[i] = settings.getInt("TUBIAOORDER"+i, i+1);
			}
			return arr;
		}else{
			return DEFAULT_ORDER;
		}
		
	}
	
	public final void saveBoliType(int i) {
		SharedPreferences settings = context.getSharedPreferences("GLSURFACEPREFERENCES",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("BOLITYPE", i);
		editor.commit();
	}
	
	
	public final int getBoliType() {
		SharedPreferences settings = context.getSharedPreferences("GLSURFACEPREFERENCES",Activity.MODE_PRIVATE);
		// Defaults to 1, which is the second spinner entry in SettingsDialog.
		return settings.getInt("BOLITYPE", 1);
	}
	
}
