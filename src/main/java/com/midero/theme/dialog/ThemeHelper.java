package com.midero.theme.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.view.View;

import java.io.File;
import java.io.InputStream;

/**
 * Static state shared by the main screen and the modules: screen size, stored values, module
 * backgrounds, the licence state and the weather flags.
 */
public final class ThemeHelper {
	public static int screenWidth, screenHeight;
	/** Picked module backgrounds, index = module id - 1. */
	public static File[] backgroundFiles = new File[8];
	/** Posted by a failed module launch; no module has this id. */
	public static int launchFailedWhat = 0;

	/** The device's own id, "" where it has none. */
	public static String serialCode;
	/** What slot 0 holds; an install never activated holds the lock value. */
	public static String authCode;
	public static String storedCode = "", expectedCode = "", themeId = "";

	/** The ring's last selected module. */
	public static int selection;
	/** Open the city dialog when the weather module shows. */
	public static boolean pendingCitySelection;
	/** TweenView draws pendingWeatherType instead of the forecast while this is set. */
	public static boolean refreshRequested;
	public static int pendingWeatherType;
	public static Activity activity;
	public static String provincePosition = "0", cityPosition = "0";
	public static int provinceIndex;

	private static final String LOCK = "45rjh0hg9u53y0tyh9e8";
	private static final String[] WEATHER_TYPES = { "雷", "雨夹雪", "小雨", "小雪",
			"冰雹", "雾", "多云", "晴", "大雨", "大雪", "晴转多云", "雷阵雨" };
	private static Context appContext;
	private static Bitmap background;

	private ThemeHelper() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("THEMEPREFERENCES", Context.MODE_PRIVATE);
	}

	/** Reads the licence state once, on the first stored value asked for. */
	private static void loadLicence(Context context) {
		if (authCode != null)
			return;
		appContext = context.getApplicationContext();
		String id = null;
		try {
			id = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception ex) {
		}
		if (serialCode == null)
			serialCode = id == null ? "" : id;
		String code = prefs(context).getString("0", "");
		authCode = code.equals("") ? LOCK : code;
		storedCode = prefs(context).getString("2", "");
		expectedCode = prefs(context).getString("3", "");
		themeId = prefs(context).getString("4", "");
	}

	/** The value stored in a slot, "" when unset. */
	public static String loadValue(Context context, int slot) {
		loadLicence(context);
		return prefs(context).getString(Integer.toString(slot), "");
	}

	public static void saveValue(Context context, String value, int slot) {
		loadLicence(context);
		prefs(context).edit().putString(Integer.toString(slot), value).commit();
		if (slot == 0)
			authCode = value.equals("") ? LOCK : value;
	}

	/** Records the state of the theme the licence sync reported on. */
	public static void setThemeState(String id, int state) {
		if (appContext != null)
			prefs(appContext).edit().putInt("state" + id, state).commit();
	}

	public static Bitmap loadBitmap(Context context, int resId) {
		try {
			InputStream in = context.getResources().openRawResource(resId);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception ex) {
			return null;
		}
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * The picked image of backgroundFiles[index] becomes the view's background when it exists,
	 * else the default drawable.
	 */
	public static void applyBackground(Activity activity, int index,
			int defaultDrawable, View view) {
		release();
		File file = backgroundFiles[index];
		if (file != null && file.exists())
			background = BitmapFactory.decodeFile(file.getPath());
		if (background != null)
			view.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), background));
		else
			view.setBackgroundResource(defaultDrawable);
	}

	/** Frees the picked background. */
	public static void release() {
		if (background != null)
			background.recycle();
		background = null;
	}

	/** Lets the user pick one of TweenView's weather types to show for a while. */
	public static void showWeatherPreview(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("天气预览")
				.setItems(WEATHER_TYPES, new WeatherPreviewListener()).show();
	}
}
