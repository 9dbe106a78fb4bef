/*
 * Hosts the weather view and a row of toggle buttons for wifi, bluetooth, mobile data and ending
 * running processes. onCreate wires up the view, the buttons, the city dialog and a connectivity
 * receiver, asks for a first refresh and schedules periodic ones. onResume restarts the view
 * thread and syncs the bluetooth icon, onPause stops the thread, and onDestroy releases the
 * bitmaps, the receiver and the timer. Many fields are package-visible because the listener,
 * receiver and update-thread classes read and write them directly, so this object holds the shared
 * state of the whole screen.
 */
package com.midero.theme.weather;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.midero.theme.R;
import com.midero.theme.dialog.ThemeHelper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WeatherActivity extends Activity implements View.OnClickListener {
	private Uri apnUri = Uri.parse("content://telephony/carriers");
	Button wifiButton = null;
	private Button bluetoothButton = null;
	Button signalButton = null;
	private Button processButton = null;
	private WifiManager wifiManager = null;
	private BluetoothAdapter bluetoothAdapter = null;
	ConnectivityManager connectivityManager = null;
	/**
	 * Cleared when the city dialog opens and set back to true by the dialog's closing paths, so
	 * taps cannot open a second dialog over the first.
	 */
	public boolean dialogReady = true;
	/**
	 * The last touch coordinates, written by TweenTouchListener on every touch event.
	 */
	float touchX = 0, touchY = 0;
	CityDialog cityDialog = null;
	CityController cityController = new CityController(this);
	public TweenView tweenView = null;
	/**
	 * Starts true. NetworkChangeReceiver clears it on the first connected broadcast that finds a
	 * non-empty stored code, so that check runs only once.
	 */
	boolean themeSyncPending = true;
	public Handler messageHandler = new RefreshHandler(this);
	private NetworkChangeReceiver networkReceiver;
	public WeatherPrefs weatherStorage = null;
	private TimerTask refreshTask;
	private Timer timer;
	/**
	 * Tracks mobile data as last requested by the signal button or reported by
	 * NetworkChangeReceiver. The signal button passes its negation as the new state.
	 */
	boolean mobileDataOn;

	/**
	 * Ready flags debounce the buttons. The wifi and signal flags are cleared on click and set
	 * back to true by NetworkChangeReceiver when the next connectivity broadcast arrives, the
	 * signal flag also when the settings screen opens instead of the switch.
	 */
	boolean wifiReady = true;
	/**
	 * bluetoothReady and processReady are cleared and then set back to true before onClick
	 * returns. Unlike the wifi and signal flags, they do not wait for a broadcast.
	 */
	private boolean bluetoothReady = true;
	boolean signalReady = true;
	private boolean processReady = true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Wifi:
			if (wifiReady) {
				wifiReady = false;
				// The wifi icon is not changed here. NetworkChangeReceiver sets the icon and
				// wifiReady when the resulting broadcast arrives.
				if (wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(false);
					Toast.makeText(this, "wifi已关闭", Toast.LENGTH_SHORT).show();
				} else {
					wifiManager.setWifiEnabled(true);
					Toast.makeText(this, "wifi打开中.....", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.btn_Buletooth:
			if (bluetoothReady) {
				bluetoothReady = false;
				if (bluetoothAdapter.isEnabled()) {
					bluetoothAdapter.disable();
					// The bluetooth icon follows the requested state at once, because no receiver
					// updates it. onResume syncs it again from the adapter.
					bluetoothButton.setBackgroundResource(R.drawable.bluetooth_open);
					Toast.makeText(this, "蓝牙已关闭", Toast.LENGTH_SHORT).show();
				} else {
					bluetoothAdapter.enable();
					bluetoothButton.setBackgroundResource(R.drawable.bluetooth_close);
					Toast.makeText(this, "蓝牙已打开", Toast.LENGTH_SHORT).show();
				}
				bluetoothReady = true;
			}
			break;
		case R.id.btn_Signal:
			if (signalReady) {
				signalReady = false;
				try {
					// Toggle mobile data through the hidden ConnectivityManager API
					Class cmClass = connectivityManager.getClass();
					Class[] argClasses = new Class[1];
					argClasses[0] = boolean.class;
					Method method = cmClass.getMethod("setMobileDataEnabled", argClasses);
					// The argument is the opposite of mobileDataOn, so a click turns data off when
					// it is believed to be on and on otherwise. The toast below reads mobileDataOn
					// before the flip, so it names the action being taken.
					method.invoke(connectivityManager, new Object[] { !mobileDataOn });
					Toast.makeText(getApplicationContext(),
							"正在" + ((this.mobileDataOn) ? "关闭" : "打开") + ",请稍候......", Toast.LENGTH_LONG)
							.show();
					mobileDataOn = !mobileDataOn;
					// The view's mobileDataOn mirrors mobile data: true while data is on.
					if (mobileDataOn) {
						tweenView.mobileDataOn = true;
					} else {
						tweenView.mobileDataOn = false;
					}
				} catch (Exception e) {
					// If the reflective call fails, the phone settings screen opens so data can be
					// toggled by hand. mobileDataOn is left unchanged in that case, and the button
					// re-arms at once, since no broadcast follows when nothing is changed there.
					e.printStackTrace();
					signalReady = true;
					ComponentName componentName = new ComponentName("com.android.phone",
							"com.android.phone.Settings");
					Intent it = new Intent();
					it.setComponent(componentName);
					it.setAction(Intent.ACTION_VIEW);
					startActivity(it);
				}
			}
			break;
		case R.id.btn_Process:
			if (processReady) {
				processReady = false;
				ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningAppProcessInfo> appProcessList = am.getRunningAppProcesses();
				Toast.makeText(this, "正在为您结束进程...", Toast.LENGTH_SHORT).show();
				// Passes each running process name to restartPackage in turn, then shows the
				// completion toast.
				for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
					String packageName = appProcess.processName;
					am.restartPackage(packageName);
				}
				appProcessList = am.getRunningAppProcesses();
				Toast.makeText(this, "已结束所有进程", Toast.LENGTH_SHORT).show();
				processReady = true;
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title window feature has to be requested before setContentView, or the platform
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.weather);
		weatherStorage = new WeatherPrefs(this);
		tweenView = (TweenView) findViewById(R.id.tween);
		// wifiOn starts as "any network is available", not as wifi alone. NetworkChangeReceiver
		// later sets it from the wifi state only.
		tweenView.wifiOn = NetworkHelper.isNetworkAvailable(this);
		tweenView.setOnTouchListener(new TweenTouchListener(this));
		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		wifiButton = (Button) findViewById(R.id.btn_Wifi);
		wifiButton.setOnClickListener(this);
		bluetoothButton = (Button) findViewById(R.id.btn_Buletooth);
		bluetoothButton.setOnClickListener(this);
		signalButton = (Button) findViewById(R.id.btn_Signal);
		connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		signalButton.setOnClickListener(this);
		processButton = (Button) findViewById(R.id.btn_Process);
		processButton.setOnClickListener(this);
		cityDialog = new CityDialog(this);
		networkReceiver = new NetworkChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver is registered in onCreate and unregistered in onDestroy, so it keeps
		// running while the activity is paused.
		registerReceiver(networkReceiver, filter);
		// The first refresh uses argument 1, the same value NetworkChangeReceiver passes when
		// weatherData is still null.
		tweenView.refreshAsync(1);
		timer = new Timer();
		refreshTask = new RefreshTimerTask(this);
		// First periodic refresh after 3 minutes (180000 ms), then every 5 minutes (300000 ms).
		// onDestroy cancels the Timer, which also ends its thread.
		timer.schedule(refreshTask, 3 * 60000, 5 * 60000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Shared theme state and the view's bitmaps are released first. Then the receiver is
		// unregistered and the task and timer are cancelled, so no periodic refresh runs after
		// this.
		ThemeHelper.release();
		tweenView.releaseBitmaps();
		if (networkReceiver != null) 
			unregisterReceiver(networkReceiver);
		if (refreshTask != null) refreshTask.cancel();// 回收资源
		if (timer != null) timer.cancel();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only clears the view's running flag. onResume checks that flag to decide whether to
		// start the view thread again.
		tweenView.running = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The background is applied on every resume, before the view thread is restarted.
		ThemeHelper.applyBackground(this, 0, R.drawable.jw_1, tweenView);
		if (!tweenView.running) {
			tweenView.startThread();
		}
		// Bluetooth can be switched elsewhere while the activity is away, so the icon is set again
		// here from the adapter's current state.
		if (bluetoothAdapter.isEnabled()) {
			bluetoothButton.setBackgroundResource(R.drawable.bluetooth_close);
		} else {
			bluetoothButton.setBackgroundResource(R.drawable.bluetooth_open);
		}
		// The city dialog asked for while another module was shown opens now. The flag is reset so
		// this happens only once.
		if (ThemeHelper.pendingCitySelection) {
			cityDialog.showCityDialog();
			ThemeHelper.pendingCitySelection = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


}
