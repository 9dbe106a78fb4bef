/*
 * Home activity group that hosts one module activity at a time inside a container beside the 3D GL
 * ring. onCreate chooses between the intro screen, the login screen and the full home setup, based
 * on ThemeHelper's stored marker and auth code. Module switches travel as Message codes 1–8
 * through uiHandler to selectModule, which embeds the module's window through the
 * LocalActivityManager. The quick-menu popup, the options menu and the receivers all feed that
 * path. Static music flags are shared with ActionReceiver and drive the music-service requests
 * made around phone calls in onPause and onRestart.
 */
package com.midero.theme;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.midero.theme.application.ApplicationActivity;
import com.midero.theme.browser.BrowserActivity;
import com.midero.theme.contacts.ContainerActivity;
import com.midero.theme.dialog.ThemeHelper;
import com.midero.theme.login.LoginActivity;
import com.midero.theme.media.MediaActivity;
import com.midero.theme.memorandum2.MemorandumActivity2;
import com.midero.theme.message.MessageActivity;
import com.midero.theme.music.MusicActivity;
import com.midero.theme.render.ALLGLSurface;
import com.midero.theme.render.setting.TuBiaoZengShanActivity;
import com.midero.theme.render.setting.SettingsDialog;
import com.midero.theme.render.setting.SettingsStore;
import com.midero.theme.settheme.UpdateChecker;
import com.midero.theme.weather.WeatherActivity;
import com.midero.theme.weather.CityDialog;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class MideRo_3DThemeActivity extends ActivityGroup implements
		OnClickListener {
	/**
	 * Set to true when the quick-menu call button opens the contacts module.
	 */
	public static boolean openedFromCall = false;
	public static MideRo_3DThemeActivity instance;
	/**
	 * Set by ActionReceiver's play and pause broadcasts and cleared at the end of onPause.
	 * onRestart asks the service for op 1 only when both are true.
	 */
	static boolean musicPlaying = false, resumeMusicPending = false;
	private Handler handler;
	private DismissPopupTask dismissTask;
	private View fastMenuView;
	public PopupWindow fastMenuPopup;
	private ImageButton cameraButton, appButton, callButton, messageButton,
			musicButton;
	private LocalActivityManager localActivityManager;
	private LinearLayout groupContainer;
	/**
	 * This field is private and never assigned, so its value is 0. onActivityResult reacts only to
	 * request 100, so background-picker results pass through it untouched.
	 */
	private static int requestCode;
	/**
	 * Holds the id (1–8) of the embedded module and stays 0 until selectModule runs. The
	 * background menu item uses currentTab - 1 as its file index.
	 */
	private int currentTab = 0;
	public ALLGLSurface glSurface;
	public ImageView dimView;
	/**
	 * Created with the field initializers, so it is tied to the thread that constructs the
	 * activity. Every module switch is queued through it.
	 */
	public Handler uiHandler = new MessageHandler(this);
	private BroadcastReceiver actionReceiver = new ActionReceiver(this);
	/**
	 * MessageHandler compares this against the current GMT time when it handles message 10.
	 */
	long lastActiveTime = 0;
	Context context;
	TimerTask refreshTask;
	Timer timer;
	/**
	 * Receives RefreshTask's hourly message 1.
	 */
	Handler refreshHandler = new RefreshHandler(this);

	/**
	 * Replaces the embedded module. It destroys all local activities first, starts the new one
	 * under the given id with SINGLE_TOP, and makes its decor view the only child of
	 * groupContainer. Any exception becomes a ThemeHelper.launchFailedWhat message to uiHandler
	 * instead of propagating.
	 */
	private void launchActivity(Class activityClass, String id) {
		try {
			localActivityManager.removeAllActivities();
			Intent intent = new Intent(this, activityClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			Window window = localActivityManager.startActivity(id, intent);
			View view = window.getDecorView();
			// The embedded decor view has no window of its own, so it is told directly that it has
			// focus.
			view.dispatchWindowFocusChanged(true);
			groupContainer.removeAllViews();
			groupContainer.addView(view);
			System.gc();
		} catch (Exception ex) {
			Message msg = new Message();
			msg.what = ThemeHelper.launchFailedWhat;
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * Maps ids 1–8 to module activities and records the id in currentTab. Any other id does
	 * nothing and leaves currentTab unchanged.
	 */
	public final void selectModule(int id) {
		switch (id) {
		case 1:
			this.currentTab = 1;
			launchActivity(WeatherActivity.class, "WeatherActivity");
			break;
		case 2:
			this.currentTab = 2;
			// 联系人
			launchActivity(ContainerActivity.class, "ContainerActivity");
			break;
		case 3:
			this.currentTab = 3;
			launchActivity(MessageActivity.class, "MessageActivity");
			break;
		case 4:
			this.currentTab = 4;
			launchActivity(MusicActivity.class, "MusicActivity");
			break;
		case 5:
			this.currentTab = 5;
			launchActivity(MediaActivity.class, "MediaActivity");
			break;
		case 6:
			this.currentTab = 6;
			launchActivity(MemorandumActivity2.class, "MemorandumActivity");
			break;
		case 7:
			this.currentTab = 7;
			launchActivity(BrowserActivity.class, "BrowserActivity");
			break;
		case 8:
			this.currentTab = 8;
			launchActivity(ApplicationActivity.class, "ApplicationActivity");
			break;
		}
	}

	@Override
	public Activity getCurrentActivity() {
		return super.getCurrentActivity();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		// Request 100 is the icon-settings screen started from menu item 12. Result code 2 makes
		// the ring reload its items.
		if (requestCode == 100) {
			if (resultCode == 2) {
				this.glSurface.reloadItems();
			}
		}
	}

	/**
	 * The app, message and music buttons send a module switch only when the ring is not already on
	 * that id, while the call button always sends 2. Every button except the camera records
	 * lastSelectedId and posts dismissTask 100 ms later, removing any pending copy first so the
	 * popup closes once. The camera button starts the still-image camera and closes the popup at
	 * once.
	 */
	public void onClick(View v) {
		Message msg;
		switch (v.getId()) {
		case R.id.fastapp:
			if (glSurface.selectedId != 8) {
				msg = new Message();
				msg.what = 8;
				uiHandler.sendMessage(msg);
			}
			glSurface.lastSelectedId = 8;
			handler.removeCallbacks(dismissTask);
			handler.postDelayed(dismissTask, 100);
			break;
		case R.id.fastie:
			startActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
			fastMenuPopup.dismiss();
			break;
		case R.id.fastmessage:
			if (glSurface.selectedId != 3) {
				msg = new Message();
				msg.what = 3;
				uiHandler.sendMessage(msg);
			}
			glSurface.lastSelectedId = 3;
			handler.removeCallbacks(dismissTask);
			handler.postDelayed(dismissTask, 100);
			break;
		case R.id.fastcall:
			msg = new Message();
			msg.what = 2;
			uiHandler.sendMessage(msg);
			openedFromCall = true;
			glSurface.lastSelectedId = 2;
			handler.removeCallbacks(dismissTask);
			handler.postDelayed(dismissTask, 100);
			break;
		case R.id.fastmusic:
			if (glSurface.selectedId != 4) {
				msg = new Message();
				msg.what = 4;
				uiHandler.sendMessage(msg);
			}
			glSurface.lastSelectedId = 4;
			handler.removeCallbacks(dismissTask);
			handler.postDelayed(dismissTask, 100);
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Slot 5 marks a first run. An empty slot is filled with the intro marker, and the marker
		// sends the user to IntrActivity. EnterThemeListener later replaces it, so the next launch
		// takes the else branch.
		String introMarker = ThemeHelper.loadValue(this, 5);
		if (introMarker.equals("")) {
			ThemeHelper.saveValue(this, "hg9839gr789t13", 5);
			introMarker = ThemeHelper.loadValue(this, 5);
		}
		if (introMarker.equals("hg9839gr789t13")) {
			startActivity(new Intent(this, IntrActivity.class));
			this.finish();
		} else {
			handler = new Handler();
			dismissTask = new DismissPopupTask(this);
			fastMenuView = getLayoutInflater().inflate(R.layout.pop_fastmenu, null);
			fastMenuPopup = new PopupWindow(fastMenuView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			// A non-null background lets the focusable popup close on outside touches and on back.
			fastMenuPopup.setBackgroundDrawable(new BitmapDrawable());
			cameraButton = (ImageButton) fastMenuView.findViewById(R.id.fastie);
			appButton = (ImageButton) fastMenuView.findViewById(R.id.fastapp);
			callButton = (ImageButton) fastMenuView.findViewById(R.id.fastcall);
			messageButton = (ImageButton) fastMenuView
					.findViewById(R.id.fastmessage);
			musicButton = (ImageButton) fastMenuView.findViewById(R.id.fastmusic);
			cameraButton.setOnClickListener(this);
			appButton.setOnClickListener(this);
			callButton.setOnClickListener(this);
			messageButton.setOnClickListener(this);
			musicButton.setOnClickListener(this);
			fastMenuPopup.setAnimationStyle(R.style.popfast_style);
			fastMenuPopup.setOnDismissListener(new PopupDismissListener(this));
			// code expected for an activated install, derived from the serial
			String srm = "";
			// An empty serial skips the loop, so substring is never called on it. A 15-character
			// serial s0…s14 gives s10–s13 + suffix + s5–s8 + suffix + s0–s3 + suffix.
			if (!ThemeHelper.serialCode.equals("")) {
				for (int i = 3; i > 0; i--) {
					srm += ThemeHelper.serialCode.substring((i - 1) * 5, i * 5 - 1)
							+ "vy3h09v";
				}
			}
			// This is the same literal that MessageHandler saves to slot 0 on expiry, and it sends
			// the user to the login screen.
			if (ThemeHelper.authCode.equals("45rjh0hg9u53y0tyh9e8")) {
				startActivity(new Intent(this, LoginActivity.class));
				if (refreshTask != null)
					refreshTask.cancel();
				if (timer != null)
					timer.cancel();
				finish();
			} else {
				// Only an auth code equal to srm builds the home screen; any other code skips the
				// whole setup below.
				if (ThemeHelper.authCode.equals(srm)) {
					// This has to come before setContentView, because a window feature cannot be
					// requested once content is set.
					requestWindowFeature(Window.FEATURE_NO_TITLE);
					Display display = this.getWindowManager().getDefaultDisplay();
					ThemeHelper.screenWidth = display.getWidth();
					ThemeHelper.screenHeight = display.getHeight();
					setContentView(R.layout.home);
					dimView = (ImageView) findViewById(R.id.homedim);
					// Index 0 belongs to tab 1, which matches the currentTab - 1 indexing used in
					// menu item 2.
					ThemeHelper.backgroundFiles[0] = new File("/sdcard/0.jpg");
					localActivityManager = getLocalActivityManager();
					glSurface = (ALLGLSurface) findViewById(R.id.aLLGLSurface);
					getWindow().setBackgroundDrawable(null);
					groupContainer = (LinearLayout) findViewById(R.id.groupActivity);
					SettingsStore settingsStore = new SettingsStore(this);
					int[] tubiaoOrder=settingsStore.loadTubiaoOrder();
					// Opens the module that comes first in the saved icon order; the ring turns on from it.
					this.selectModule(tubiaoOrder[0]);
					// The ring is given the same id so its selection matches the module just
					// opened.
					glSurface.lastSelectedId = tubiaoOrder[0];
					// The call, music and back actions carry no data, so they get a filter without
					// a scheme.
					IntentFilter intentFilter = new IntentFilter();
					intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
					intentFilter.addAction("com.midero.theme.pause");
					intentFilter.addAction("com.midero.theme.play");
					intentFilter.addAction("back");
					this.registerReceiver(actionReceiver, intentFilter);
					// The media broadcasts carry a file URI and match only a filter that declares
					// the "file" scheme. This is why they sit in a second filter: adding the
					// scheme to the first would stop the data-less actions from matching.
					intentFilter = new IntentFilter();
					intentFilter
							.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
					intentFilter.addAction("android.intent.action.MEDIA_MOUNTED");
					intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
					intentFilter.addAction("android.intent.action.MEDIA_SHARED");
					intentFilter.addDataScheme("file");
					this.registerReceiver(actionReceiver, intentFilter);
					context = this;
					timer = new Timer();
					// The task fires at once and then every 3,600,000 ms (one hour) on the timer
					// thread; it only posts a message to refreshHandler.
					timer.schedule(new RefreshTask(this), 0, 60 * 60 * 1000);
				}
			}
		}
		// This runs on every path, including the intro and login paths, and makes the window
		// transparent over the system wallpaper.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setFormat(PixelFormat.TRANSPARENT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
	}

	/**
	 * The item ids line up with the cases in onOptionsItemSelected. Both submenu headers use id 0,
	 * which has no case there.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		SubMenu sub = menu.addSubMenu(0, 0, Menu.NONE, "主题设置");
		sub.add(0, 2, 0, "背景设置");
		sub.add(0, 11, 0, "转盘操作设置");
		sub.add(0, 12, 0, "转盘图标设置");
		sub.add(0, 7, 0, "检查更新");
		sub.add(0, 8, 0, "帮助关于");
		sub.add(0, 1, 0, "退出星河桌面");
		SubMenu weathersub = menu.addSubMenu(0, 0, Menu.NONE, "天气设置");
		weathersub.add(0, 6, 0, "选择城市");
		weathersub.add(0, 4, 0, "天气预览");
		menu.add(0, 5, 0, "系统设置");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Registration happens only on the full-setup path, and unregistering a receiver that was
	 * never registered throws IllegalArgumentException. The try block catches that and logs it.
	 */
	protected void onDestroy() {
		if (timer != null)
			timer.cancel();
		try {
			if (actionReceiver != null)
				unregisterReceiver(actionReceiver);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Back is offered to the embedded module first, and the ring resets when the module reports it
	 * handled. result stays false for back; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Activity activity = getLocalActivityManager()
					.getCurrentActivity();
			if (activity.onKeyDown(keyCode, event)) {
				this.glSurface.reset();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			if (timer != null)
				timer.cancel();
			// The process is killed right after the timer is cancelled.
			android.os.Process.killProcess(android.os.Process.myPid());
			finish();
			break;
		case 2:
			// For currentTab 3 the target file is /sdcard/2.jpg. The crop extras ask the chosen
			// picker to write the cropped JPEG to that file.
			ThemeHelper.backgroundFiles[this.currentTab - 1] = new File("/sdcard/"
					+ (this.currentTab - 1) + ".jpg");
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("output",
					Uri.fromFile(ThemeHelper.backgroundFiles[this.currentTab - 1]));
			intent.putExtra("outputFormat", "JPEG");
			startActivityForResult(Intent.createChooser(intent, "选择图片"),
					requestCode);
			break;
		case 4:
			// The switch to the weather module is only queued, so it is handled after the preview
			// call below returns.
			if (this.currentTab != 1) {
				Message msg = new Message();
				msg.what = 1;
				uiHandler.sendMessage(msg);
			}
			ThemeHelper.showWeatherPreview(this);
			break;
		case 5:
			startActivity(new Intent(Settings.ACTION_SETTINGS));
			break;
		case 6:
			// Casting the current activity is valid because tab 1 means WeatherActivity is
			// embedded. Otherwise pendingCitySelection is set and the switch to the weather module
			// is queued.
			if (this.currentTab == 1) {
				CityDialog cityDialog = new CityDialog(
						(WeatherActivity) localActivityManager
								.getCurrentActivity());
				cityDialog.showCityDialog();
			} else {
				ThemeHelper.pendingCitySelection = true;
				Message msg = new Message();
				msg.what = 1;
				uiHandler.sendMessage(msg);
			}
			break;
		case 7:
			new UpdateChecker(this, false);
			break;
		case 8:
			LinearLayout helpView = (LinearLayout) getLayoutInflater().inflate(
					R.layout.helptext, null);
			helpView.findViewById(R.id.helptext);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("关于星河3D桌面主题").setView(helpView);
			builder.setPositiveButton("确定", new NoopDialogListener(this));
			builder.show();
			break;
		case 11:
			SettingsDialog settingsDialog = new SettingsDialog(this);
			settingsDialog.showDialog();
			break;
		case 12:
			Intent tubiaoIntent = new Intent(this,
					TuBiaoZengShanActivity.class);
			// Request 100 is the code onActivityResult checks before reloading the ring.
			this.startActivityForResult(tubiaoIntent, 100);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * When a call is ringing or off-hook, this sends op 2 to the music service, just like
	 * ActionReceiver's outgoing-call branch. resumeMusicPending ends false on every path.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		glSurface.onPause();
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		switch (telephonyManager.getCallState()) {
		case TelephonyManager.CALL_STATE_RINGING:
			Intent musicIntent = new Intent();
			musicIntent.setAction("com.midero.theme.music.MUSIC_SERVICE");
			musicIntent.setPackage(getPackageName());
			musicIntent.putExtra("op", 2);
			this.startService(musicIntent);
			if (musicPlaying && resumeMusicPending) {
				resumeMusicPending = false;
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			musicIntent = new Intent();
			musicIntent.setAction("com.midero.theme.music.MUSIC_SERVICE");
			musicIntent.setPackage(getPackageName());
			musicIntent.putExtra("op", 2);
			this.startService(musicIntent);
			if (musicPlaying && resumeMusicPending) {
				resumeMusicPending = false;
			}
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			break;
		}
		resumeMusicPending = false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Asks the music service for op 1 only when both music flags are set and the phone is idle; a
	 * ringing or off-hook call leaves the music alone.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (musicPlaying && resumeMusicPending) {
			TelephonyManager telephonyManager = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			switch (telephonyManager.getCallState()) {
			case TelephonyManager.CALL_STATE_RINGING:
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				Intent musicIntent = new Intent();
				musicIntent.setAction("com.midero.theme.music.MUSIC_SERVICE");
				musicIntent.setPackage(getPackageName());
				musicIntent.putExtra("op", 1);
				this.startService(musicIntent);
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		glSurface.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * The activity never consumes touches itself.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
