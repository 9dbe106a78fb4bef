/*
 * Robolectric tests of the main activity's start-up routing, its licence gate and its own screen
 * duties. Before each test Harness.behindGate prepares the host and sets a matching serial and
 * auth code. Tests then either build MideRo_3DThemeActivity themselves to see where it routes, or
 * take Harness.mainScreen, which stores the intro marker first so the main screen stays open.
 * idle() runs pending main-looper work after each broadcast or message, so its effects are in
 * place before the asserts.
 */
package com.midero.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.midero.theme.dialog.ThemeHelper;
import com.midero.theme.login.LoginActivity;
import com.midero.theme.weather.WeatherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start, the licence gate and the main screen's own jobs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	@Before
	public void setUp() {
		Harness.behindGate();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sends down, a move halfway and up, 20 ms apart, at height 300. From 400 to 100 the flipper
	 * goes one page forward; from 100 to 400 it goes one page back.
	 */
	private static void swipe(IntrActivity intro, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		intro.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		intro.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		intro.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	@Test
	public void firstStartShowsTheIntroUntilItsButtonIsPressed() {
		// Only created, with no intro marker stored, so the main screen finishes and starts
		// IntrActivity instead.
		MideRo_3DThemeActivity main = Robolectric.buildActivity(MideRo_3DThemeActivity.class).create().get();
		assertTrue(main.isFinishing());
		Intent next = shadowOf((Activity) main).getNextStartedActivity();
		assertEquals(IntrActivity.class.getName(), next.getComponent().getClassName());

		IntrActivity intro = Robolectric.buildActivity(IntrActivity.class, next).setup().get();
		ViewFlipper flipper = (ViewFlipper) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(3, flipper.getChildCount());
		swipe(intro, 400, 100);
		assertEquals(1, flipper.getDisplayedChild());
		swipe(intro, 100, 400);
		assertEquals(0, flipper.getDisplayedChild());
		// Two forward swipes from page 0 reach the last page, index 2.
		swipe(intro, 400, 100);
		swipe(intro, 400, 100);
		assertEquals(2, flipper.getDisplayedChild());
		// The enter button is the first child of the third page.
		Button enter = (Button) ((LinearLayout) flipper.getChildAt(2)).getChildAt(0);
		enter.performClick();
		assertTrue(intro.isFinishing());
		assertEquals(MideRo_3DThemeActivity.class.getName(),
				shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

		// After the intro's button, a freshly built main screen stays open and embeds
		// WeatherActivity.
		main = Robolectric.buildActivity(MideRo_3DThemeActivity.class).setup().get();
		assertFalse(main.isFinishing());
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof WeatherActivity);
	}

	@Test
	public void cardMountedWithTheMarkerUnsetGoesBackToTheIntro() {
		MideRo_3DThemeActivity main = Harness.mainScreen();
		// With the marker stored by mainScreen, a mount leaves the screen open.
		main.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		idle();
		assertFalse(main.isFinishing());
		// Overwrites slot 5, so the next mount finds the marker missing.
		ThemeHelper.saveValue(main, "", 5);
		main.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		idle();
		assertTrue(main.isFinishing());
		assertEquals(IntrActivity.class.getName(),
				shadowOf((Activity) main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aNeverActivatedInstallIsSentToLoginAndRefused() throws Exception {
		// No auth code means the install was never activated.
		ThemeHelper.authCode = null;
		// The marker is stored so routing passes the intro and reaches the gate.
		ThemeHelper.saveValue(RuntimeEnvironment.getApplication(), "fnoghierh656868jw33", 5);
		MideRo_3DThemeActivity main = Robolectric.buildActivity(MideRo_3DThemeActivity.class).create().get();
		assertTrue(main.isFinishing());
		Intent next = shadowOf((Activity) main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		((TextView) login.findViewById(R.id.login_code)).setText("1234-5678");
		login.findViewById(R.id.login_submit).performClick();
		TextView result = (TextView) login.findViewById(R.id.login_result);
		// Waits up to 200 rounds of 20 ms, about 4 seconds, idling the looper each round, until
		// the result starts with the failure text.
		for (int i = 0; i < 200 && !result.getText().toString().startsWith("激活失败"); i++) {
			Thread.sleep(20);
			idle();
		}
		// The full failure text includes the code that was entered.
		assertEquals("激活失败：激活码 1234-5678 无效", result.getText().toString());
	}

	@Test
	public void threeIdleDaysLockTheInstall() {
		MideRo_3DThemeActivity main = Harness.mainScreen();
		// Message 10 is handed straight to uiHandler, so the lock path runs without any real wait.
		main.uiHandler.sendEmptyMessage(10);
		idle();
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf((Activity) main).getNextStartedActivity().getComponent().getClassName());
		// Locking replaces the auth code with this fixed value, the same one loadValue sets in the
		// last test.
		assertEquals("45rjh0hg9u53y0tyh9e8", ThemeHelper.authCode);
	}

	@Test
	public void mainScreenEmbedsTheFirstModuleOfTheSavedOrder() {
		MideRo_3DThemeActivity main = Harness.mainScreen();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof WeatherActivity);
		LinearLayout group = (LinearLayout) main.findViewById(R.id.groupActivity);
		// Exactly one child: the decor view of the embedded activity, compared by identity below.
		assertEquals(1, group.getChildCount());
		assertTrue(group.getChildAt(0) == main.getLocalActivityManager().getCurrentActivity()
				.getWindow().getDecorView());
	}

	@Test
	public void optionsMenuShowsHelpOpensSettingsAndExits() {
		MideRo_3DThemeActivity main = Harness.mainScreen();
		// Item 8 shows the help dialog, whose helptext must be non-empty.
		shadowOf((Activity) main).clickMenuItem(8);
		AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertNotNull(about.findViewById(R.id.helptext));
		assertTrue(((TextView) about.findViewById(R.id.helptext)).getText().length() > 0);

		shadowOf((Activity) main).clickMenuItem(5);
		assertEquals(Settings.ACTION_SETTINGS, shadowOf((Activity) main).getNextStartedActivity().getAction());

		shadowOf((Activity) main).clickMenuItem(1);
		assertTrue(main.isFinishing());
	}

	@Test
	public void aCallPausesTheMusicAndItResumesAfterwards() {
		ThemeHelper.saveValue(RuntimeEnvironment.getApplication(), "fnoghierh656868jw33", 5);
		ActivityController<MideRo_3DThemeActivity> screen = Robolectric
				.buildActivity(MideRo_3DThemeActivity.class).setup();
		MideRo_3DThemeActivity main = screen.get();
		// The play broadcast records that music is playing, so the outgoing call below leads to a
		// pause.
		main.sendBroadcast(new Intent("com.midero.theme.play"));
		idle();
		main.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
		idle();
		// The pause request is addressed to the app's own package, with op 2 as MusicService reads
		// it.
		Intent pause = shadowOf((Activity) main).getNextStartedService();
		assertEquals("com.midero.theme.music.MUSIC_SERVICE", pause.getAction());
		assertEquals(main.getPackageName(), pause.getPackage());
		assertEquals(2, pause.getIntExtra("op", 0));

		TelephonyManager phone = main.getSystemService(TelephonyManager.class);
		// While the phone rings, stopping the screen also sends op 2.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		screen.pause().stop();
		assertEquals(2, shadowOf((Activity) main).getNextStartedService().getIntExtra("op", 0));
		// Replays the broadcast MusicService sends after pausing on op 2.
		main.sendBroadcast(new Intent("com.midero.theme.pause"));
		idle();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// Once the call state is idle, restarting sends op 1 to resume.
		screen.restart();
		Intent resume = shadowOf((Activity) main).getNextStartedService();
		assertEquals(main.getPackageName(), resume.getPackage());
		assertEquals(1, resume.getIntExtra("op", 0));
	}

	@Test
	public void storedValuesAndTheLockState() {
		ThemeHelper.authCode = null;
		android.content.Context context = RuntimeEnvironment.getApplication();
		// An empty slot reads as an empty string and, with no auth code set, loadValue sets the
		// fixed locked value.
		assertEquals("", ThemeHelper.loadValue(context, 3));
		assertEquals("45rjh0hg9u53y0tyh9e8", ThemeHelper.authCode);
		ThemeHelper.saveValue(context, "abc", 3);
		assertEquals("abc", ThemeHelper.loadValue(context, 3));
		// Slots are independent: saving slot 3 leaves slot 2 empty.
		assertEquals("", ThemeHelper.loadValue(context, 2));
		ThemeHelper.saveValue(context, "code", 0);
		// Saving slot 0 also sets ThemeHelper.authCode directly.
		assertEquals("code", ThemeHelper.authCode);
	}
}
