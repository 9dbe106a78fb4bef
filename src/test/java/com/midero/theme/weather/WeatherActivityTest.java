/*
 * Tests the weather module as the app shows it. Most tests store a city and woeid in WeatherPrefs,
 * open WeatherActivity inside the app's activity group, and wait until TweenView shows that city's
 * fetched weather. They then draw single frames into a bitmap to read back texts and pixels. Other
 * tests drive the city dialog, the weather-type preview from the menu, connectivity broadcasts
 * that set the radio buttons and locate the city by cell or access point, and the buttons
 * themselves. The cache, the updater and the XML parser are called directly. tearDown destroys the
 * group's activities after every test that opened one.
 */
package com.midero.theme.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import com.midero.theme.Harness;
import com.midero.theme.MideRo_3DThemeActivity;
import com.midero.theme.R;
import com.midero.theme.dialog.ThemeHelper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The weather module as the app shows it; forecast and location come over HTTP from the host's stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// TweenView times its preview by System.currentTimeMillis: instrumented, it follows the looper's clock.
@Config(instrumentedPackages = "com.midero.theme.weather")
public class WeatherActivityTest {
	/**
	 * Weather type names in the order of the preview menu's items, so an index picked there is the
	 * index here; a frame's last text is one of them.
	 */
	private static final String[] TYPES = { "雷", "雨夹雪", "小雨", "小雪", "冰雹", "雾", "多云", "晴",
			"大雨", "大雪", "晴转多云", "雷阵雨" };
	/**
	 * Set by each test that opens the module, so tearDown can destroy it; it stays null otherwise.
	 */
	private WeatherActivity activity;
	private WeatherPrefs prefs;
	/**
	 * The bitmap of the latest draw(), read by the pixel checks.
	 */
	private Bitmap frame;

	@Before
	public void setUp() {
		Harness.behindGate();
		prefs = new WeatherPrefs(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		// The module's own pause and destroy stop TweenView's drawing thread.
		if (activity != null)
			((ActivityGroup) activity.getParent()).getLocalActivityManager().dispatchDestroy(true);
		// Checked after the destroy, when running must already be false.
		if (activity != null)
			assertFalse(activity.tweenView.running);
	}

	private void openFor(String city, String woeid) {
		// The city and woeid are stored before opening, so the first fetch uses them.
		prefs.setCityName(city);
		prefs.setWoeid(woeid);
		activity = Harness.open(WeatherActivity.class);
	}

	/**
	 * Runs posted work until TweenView shows the weather of the city (null: the stored one), fetched
	 * anew when old is the stored temperature before.
	 */
	private void awaitWeather(String city, String old) throws InterruptedException {
		// Up to 400 rounds of 25 ms, about ten seconds. All conditions must hold at once: data
		// present, city matching, text visible, data loaded, and, for a refetch, the stored
		// temperature moved away from old.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			WeatherInfo shown = activity.tweenView.weatherData;
			if (shown != null && (city == null ? prefs.getCityName() : city).equals(shown.getCityName()) && !activity.tweenView.textHidden
					&& activity.tweenView.dataLoaded && (old == null || !old.equals(prefs.getTemperature())))
				return;
			Thread.sleep(25);
		}
		throw new AssertionError("no weather shown");
	}

	/** One frame of TweenView; returns the texts it drew. */
	private List<String> draw() {
		final List<String> texts = new ArrayList<String>();
		// The canvas subclass records each drawText string in call order, so the list's last entry
		// is the last text drawn.
		frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		activity.tweenView.draw(new Canvas(frame) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
				super.drawText(text, x, y, paint);
			}
		});
		return texts;
	}

	private int colourOf(int drawable) {
		// The centre pixel serves as the drawable's fingerprint and is compared with a frame
		// pixel.
		Bitmap art = BitmapFactory.decodeResource(activity.getResources(), drawable);
		return art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
	}

	private Dialog tapWeatherArea() {
		long now = SystemClock.uptimeMillis();
		// A single down event at 100,100 opens the dialog; no up event is sent.
		activity.tweenView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	private static void select(Dialog dialog, int spinner, String item) {
		Spinner view = (Spinner) dialog.findViewById(spinner);
		// If several items match, the last one is selected. Idling lets selection listeners run
		// before the next spinner is used, and the assert fails if the item was absent.
		for (int i = 0; i < view.getCount(); i++)
			if (item.equals(view.getItemAtPosition(i)))
				view.setSelection(i);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(item, view.getSelectedItem());
	}

	private void connect(boolean mobile, boolean wifi) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both network types are set on every call. The active one is wifi when wifi is on,
		// otherwise mobile even when it is disconnected, and the broadcast makes the activity
		// re-read them.
		NetworkInfo m = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, true,
				mobile ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		NetworkInfo w = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
				wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, m);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, w);
		shadowOf(cm).setActiveNetworkInfo(wifi ? w : m);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int backgroundOf(int button) {
		// This is the resource id the button's background drawable was created from.
		return shadowOf(activity.findViewById(button).getBackground()).getCreatedFromResId();
	}

	@Test
	public void opensWithClockDateAndTheStoredCitysForecast() throws Exception {
		openFor("杭州", "2151077");
		awaitWeather(null, null);
		List<String> texts = draw();
		Calendar now = Calendar.getInstance();
		assertTrue(texts.contains("杭州"));
		assertTrue(texts.contains(prefs.getTemperature()));
		assertTrue(texts.contains(prefs.getTemperatureHigh()));
		assertTrue(texts.contains(prefs.getTemperatureLow()));
		assertTrue(Arrays.asList(TYPES).contains(texts.get(texts.size() - 1)));
		// Clock: hour digits left of the colon at x 220; weekday icon right of the date line.
		int hour = now.get(Calendar.HOUR_OF_DAY);
		// time_0 plus the digit relies on the digit drawables having consecutive ids; at 14 h the
		// tens digit 1 is checked at x 160 and the units digit 4 at x 200.
		assertEquals(colourOf(R.drawable.time_0 + hour / 10), frame.getPixel(160, 92));
		assertEquals(colourOf(R.drawable.time_0 + hour % 10), frame.getPixel(200, 92));
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so index 0 is week7 and
		// Monday's 2 maps to week1.
		int[] weeks = { R.drawable.week7, R.drawable.week1, R.drawable.week2, R.drawable.week3,
				R.drawable.week4, R.drawable.week5, R.drawable.week6 };
		assertEquals(colourOf(weeks[now.get(Calendar.DAY_OF_WEEK) - 1]), frame.getPixel(284, 186));
	}

	@Test
	public void tapOnTheWeatherPicksCityAndDayAndCancelChangesNothing() throws Exception {
		openFor("杭州", "2151077");
		awaitWeather(null, null);
		Dialog dialog = tapWeatherArea();
		assertTrue(dialog.isShowing());
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals("2151077", prefs.getWoeid());

		dialog = tapWeatherArea();
		select(dialog, R.id.cmbProvince, "江苏");
		select(dialog, R.id.cmbCity, "苏州");
		// Picking the next day makes the shown code equal the stored next-day code.
		select(dialog, R.id.cmbWeather, "明天天气");
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitWeather("苏州", null);
		assertEquals("苏州", prefs.getCityName());
		// The woeid follows from the chosen city, not from anything typed.
		assertEquals("2151105", prefs.getWoeid());
		// Tomorrow's forecast is the one shown.
		assertEquals(prefs.getNextDayCode(), activity.tweenView.weatherData.getCode());
		assertTrue(draw().contains("苏州"));
		assertTrue(activity.dialogReady);
	}

	@Test
	public void citySelectionAskedElsewhereOpensTheDialogOnArrival() {
		MideRo_3DThemeActivity main = Harness.mainScreen();
		// Module 3 is shown first, then menu item 6 asks for the city choice; the weather activity
		// opens the dialog on arrival and clears ThemeHelper.pendingCitySelection.
		main.selectModule(3);
		shadowOf((Activity) main).clickMenuItem(6);
		shadowOf(Looper.getMainLooper()).idle();
		activity = (WeatherActivity) main.getLocalActivityManager().getCurrentActivity();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(R.id.cmbProvince));
		assertFalse(ThemeHelper.pendingCitySelection);
	}

	@Test
	public void weatherPreviewDrawsThePickedTypeThenTheRealWeather() throws Exception {
		openFor("成都", "2151119");
		awaitWeather(null, null);
		List<String> texts = draw();
		String real = texts.get(texts.size() - 1);
		// The picked type must differ from the real one so the switch back is visible: 5 unless
		// the real weather already is type 5, then 3.
		int picked = real.equals(TYPES[5]) ? 3 : 5;
		shadowOf(activity.getParent()).clickMenuItem(4);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(picked);
		texts = draw();
		assertEquals(TYPES[picked], texts.get(texts.size() - 1));
		// Advancing the looper clock by 31 seconds ends the preview, because TweenView's time
		// follows this clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		texts = draw();
		assertEquals(real, texts.get(texts.size() - 1));
	}

	private void preview(int type) {
		shadowOf(activity.getParent()).clickMenuItem(4);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
	}

	/** The default time zone set so that the clock reads the hour now. */
	private static void clockAt(int hour) {
		// The offset is the wanted hour minus the UTC hour, in ms. For example, wanting 20 while
		// UTC reads 12 gives +8 h, 28800000 ms, and wanting 10 at UTC 22 gives -12 h. Minutes stay
		// as they are.
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(new SimpleTimeZone((hour - utc) * 3600000, "clock"));
	}

	@Test
	@Config(qualifiers = "w320dp-h480dp")
	public void cloudsKeepScrollingTheMoonComesBackAndReleaseStopsTheThread() throws Exception {
		// Kept so finally can restore it, since clockAt changes the default zone for the whole
		// JVM.
		TimeZone zone = TimeZone.getDefault();
		try {
			clockAt(20);
			openFor("杭州", "2151077");
			awaitWeather(null, null);
			// Light rain's clouds scroll 3 px a frame, on a screen 320 px wide.
			final List<Float> clouds = new ArrayList<Float>();
			Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
				@Override
				public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
					// A bitmap as wide as the screen drawn at top 0 counts as a cloud layer; each
					// frame must draw two of them.
					if (top == 0 && bitmap.getWidth() == ThemeHelper.screenWidth)
						clouds.add(left);
					super.drawBitmap(bitmap, left, top, paint);
				}

				@Override
				public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
					// A phone's canvas throws on a recycled bitmap; the host's crashes.
					assertFalse(bitmap.isRecycled());
					super.drawBitmap(bitmap, matrix, paint);
				}
			};
			preview(2);
			// 250 frames at 3 px move the clouds 750 px, more than twice the 320 px width, so the
			// layers must wrap rather than drift off.
			for (int i = 0; i < 250; i++) {
				clouds.clear();
				activity.tweenView.draw(canvas);
			}
			assertEquals(2, clouds.size());
			// At least one layer still starts left of the right edge, that is, on screen.
			assertTrue(Math.min(clouds.get(0), clouds.get(1)) < ThemeHelper.screenWidth);
			// A clear night, rain, a clear day going on into the evening: the moon is drawn again.
			preview(7);
			activity.tweenView.draw(canvas);
			preview(2);
			activity.tweenView.draw(canvas);
			// At 10 h the clear preview is a day scene; going back to 20 h turns it into evening,
			// where the moon is drawn through the matrix overload and must not be recycled.
			clockAt(10);
			preview(7);
			activity.tweenView.draw(canvas);
			clockAt(20);
			activity.tweenView.draw(canvas);
			activity.tweenView.draw(canvas);
		} finally {
			TimeZone.setDefault(zone);
		}
		// releaseBitmaps stops the drawing thread as well.
		activity.tweenView.releaseBitmaps();
		assertFalse(activity.tweenView.running);
	}

	@Test
	public void connectivityChangeSetsTheButtonsLocatesTheCityAndTheTimerRefetches() throws Exception {
		activity = Harness.open(WeatherActivity.class);
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// The cell location and network operator are the input of the cell-based lookup.
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(4193, 28712);
		shadowOf(phone).setCellLocation(cell);
		shadowOf(phone).setNetworkOperator("46000");
		// With mobile connected and wifi off, the signal button shows signal_close and the wifi
		// button wifi_open.
		connect(true, false);
		assertEquals(R.drawable.signal_close, backgroundOf(R.id.btn_Signal));
		assertEquals(R.drawable.wifi_open, backgroundOf(R.id.btn_Wifi));
		awaitWeather(null, null);
		String city = prefs.getCityName();
		// The located city must map to the stored woeid, as found in the local WeatherDatabase.
		assertEquals(new WeatherDatabase(activity).findWoeid(city), prefs.getWoeid());
		assertTrue(draw().contains(city));

		// A marker value: awaitWeather waits until a refetch replaces it.
		prefs.setTemperature("old");
		// Running the timer task directly triggers the refetch without waiting for its schedule.
		new RefreshTimerTask(activity).run();
		awaitWeather(null, "old");
		assertEquals(prefs.getTemperature(), activity.tweenView.weatherData.getTemperature());
	}

	@Test
	public void wifiLocatesByTheAccessPointOnce() throws Exception {
		activity = Harness.open(WeatherActivity.class);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setBSSID("00:1a:2b:3c:4d:5e");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		// With wifi connected and mobile off the buttons swap: wifi_close and signal_open.
		connect(false, true);
		assertEquals(R.drawable.wifi_close, backgroundOf(R.id.btn_Wifi));
		assertEquals(R.drawable.signal_open, backgroundOf(R.id.btn_Signal));
		awaitWeather(null, null);
		String city = prefs.getCityName();
		// The flag is set once the access point has located the city; with it set, another access
		// point leaves the city as it was.
		assertTrue(activity.getSharedPreferences("Name", 0).getBoolean("login", false));
		// Located once: another access point no longer moves the city.
		shadowOf(info).setBSSID("66:77:88:99:aa:bb");
		connect(false, true);
		// Sleeping before idling gives any background lookup time to post a change before the city
		// is compared.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(city, prefs.getCityName());
		// A wifi-only device has no mobile network info.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// With no mobile info the signal button shows signal_open rather than failing.
		assertEquals(R.drawable.signal_open, backgroundOf(R.id.btn_Signal));
	}

	@Test
	public void buttonsSwitchTheRadiosAndEndProcessesWithToasts() {
		activity = Harness.open(WeatherActivity.class);
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		// The toggle starts from whatever state the shadow begins in, so the expected toast
		// depends on it.
		boolean wifiOn = wifi.isWifiEnabled();
		activity.findViewById(R.id.btn_Wifi).performClick();
		assertEquals(!wifiOn, wifi.isWifiEnabled());
		assertEquals(wifiOn ? "wifi已关闭" : "wifi打开中.....", ShadowToast.getTextOfLatestToast());

		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		boolean btOn = bluetooth.isEnabled();
		activity.findViewById(R.id.btn_Buletooth).performClick();
		assertEquals(!btOn, bluetooth.isEnabled());
		assertEquals(btOn ? R.drawable.bluetooth_open : R.drawable.bluetooth_close, backgroundOf(R.id.btn_Buletooth));
		assertEquals(btOn ? "蓝牙已关闭" : "蓝牙已打开", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.btn_Signal).performClick();
		// This platform has no hidden mobile-data switch: the phone settings open instead.
		Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.android.phone.Settings", settings.getComponent().getClassName());
		// Opening the settings leaves mobileDataOn false.
		assertFalse(activity.mobileDataOn);
		// With nothing changed there no broadcast follows; the button opens them again.
		activity.findViewById(R.id.btn_Signal).performClick();
		assertEquals(settings.getComponent(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());

		activity.findViewById(R.id.btn_Process).performClick();
		assertEquals("已结束所有进程", ShadowToast.getTextOfLatestToast());
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// The process button kills the background processes of the app's package, which the shadow
		// records.
		assertEquals(activity.getPackageName(), shadowOf(am).getBackgroundPackage());
	}

	@Test
	public void storedForecastServesTodayThenTomorrowThenNothing() {
		activity = Harness.open(WeatherActivity.class);
		// Today's code 32 and tomorrow's 11 are stored under today's date, so day 0 gives 32 and
		// day 1 gives 11. Dated yesterday, day 0 falls to the next-day code; dated two days back,
		// nothing is left and null comes back.
		prefs.setTemperature("20");
		prefs.setCode("32");
		prefs.setNextDayCode("11");
		SimpleDateFormat format = new SimpleDateFormat("d MMM yyyy", Locale.US);
		Calendar day = Calendar.getInstance();
		prefs.setDate(format.format(day.getTime()));
		assertEquals("32", WeatherCache.getCachedWeather(activity, 0).getCode());
		assertEquals("11", WeatherCache.getCachedWeather(activity, 1).getCode());
		day.add(Calendar.DAY_OF_MONTH, -1);
		prefs.setDate(format.format(day.getTime()));
		assertEquals("11", WeatherCache.getCachedWeather(activity, 0).getCode());
		day.add(Calendar.DAY_OF_MONTH, -1);
		prefs.setDate(format.format(day.getTime()));
		assertNull(WeatherCache.getCachedWeather(activity, 0));
	}

	@Test
	public void forecastFailsForAnUnknownCityWithoutNetworkAndOnAPartFeed() {
		activity = Harness.open(WeatherActivity.class);
		prefs.setWoeid("1");
		// Woeid 1 gives result 3, and with no active network the result is 1.
		assertEquals(3, WeatherUpdater.fetchWeather(activity));
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(1, WeatherUpdater.fetchWeather(activity));
		// A feed holding only wind, condition and one forecast parses to null rather than to a
		// partial WeatherInfo.
		assertNull(WeatherXmlParser.parseWeather("<rss><yweather:wind chill=\"3\"/><yweather:condition code=\"32\"/>"
				+ "<yweather:forecast date=\"1 Jan 2025\" low=\"1\" high=\"5\" code=\"32\"/></rss>"));
	}
}
