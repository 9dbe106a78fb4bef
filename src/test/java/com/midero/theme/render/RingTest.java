/*
 * Tests drive the main screen's ring with dispatched touches and key events, then draw renderer
 * frames on main.glSurface through GLHost.frames. They check the selected id and the
 * LocalActivityManager's current module. start builds the main screen and shows its surface, so
 * every test calls it before touching main. The instance drag touches near the bottom of the
 * surface; the static drag drags between two views of any activity.
 */
package com.midero.theme.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Spinner;

import com.midero.theme.Harness;
import com.midero.theme.MideRo_3DThemeActivity;
import com.midero.theme.R;
import com.midero.theme.contacts.PhoneCallLog;
import com.midero.theme.render.setting.SettingsStore;
import com.midero.theme.render.setting.TuBiaoZengShanActivity;

import host.GLHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The ring on the main screen, driven by touch with its renderer's frames drawn by the host. */
@RunWith(RobolectricTestRunner.class)
public class RingTest {
	private MideRo_3DThemeActivity main;

	@Before
	public void setUp() {
		Harness.behindGate();
	}

	private void start() {
		main = Harness.mainScreen();
		GLHost.show(main.glSurface);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger on the ring (bottom of the surface) from x0 to x1 in ms milliseconds. */
	private void drag(int x0, int x1, int ms) {
		int[] at = new int[2];
		main.glSurface.getLocationInWindow(at);
		// y is 95% of the way down the surface, and every x is offset by the surface's left edge
		// in the window.
		float y = at[1] + main.glSurface.getHeight() * 0.95f;
		long t = SystemClock.uptimeMillis();
		touch(t, t, MotionEvent.ACTION_DOWN, at[0] + x0, y);
		// One move per 20 px of travel, at least one: 100 to 300 in 1000 ms gives 10 moves 100 ms
		// apart, with the lift 1 ms after the last. 150 to 150 gives a single move in place, a
		// tap.
		int steps = Math.max(1, Math.abs(x1 - x0) / 20);
		for (int i = 1; i <= steps; i++)
			touch(t, t + ms * i / steps, MotionEvent.ACTION_MOVE, at[0] + x0 + (x1 - x0) * i / steps, y);
		touch(t, t + ms + 1, MotionEvent.ACTION_UP, at[0] + x1, y);
	}

	private void touch(long down, long time, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
		main.dispatchTouchEvent(e);
		// Recycled once dispatched; the event is not used again.
		e.recycle();
	}

	private String module() {
		return main.getLocalActivityManager().getCurrentId();
	}

	@Test
	public void dragTurnsTheRingToTheNextModuleAndBackResetsIt() {
		// Self stop is saved before start, so the ring is built with it on.
		new SettingsStore(RuntimeEnvironment.getApplication()).saveSelfStop(true);
		start();
		assertEquals("WeatherActivity", module());
		drag(100, 300, 1000);
		// With self stop the count stays under the 500 limit, while the next test shows it
		// reaching 500 without self stop.
		assertTrue(GLHost.frames(main.glSurface, 500) < 500);
		idle();
		// A 200 px drag over 1 s turns the ring from id 1 to 8 and opens ApplicationActivity.
		assertEquals(8, main.glSurface.selectedId);
		assertEquals("ApplicationActivity", module());
		// a fling turns on by inertia and settles again
		drag(100, 300, 60);
		int frames = GLHost.frames(main.glSurface, 500);
		assertTrue(frames > 50 && frames < 500);
		// Back returns the ring to id 1 and to WeatherActivity.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertEquals(1, main.glSurface.selectedId);
		assertEquals("WeatherActivity", module());
	}

	@Test
	public void withoutSelfStopAFlingKeepsSpinning() {
		start();
		drag(100, 300, 60);
		assertEquals(500, GLHost.frames(main.glSurface, 500));
	}

	@Test
	public void tapsOpenTheQuickMenuAndItsShortcutsRun() {
		start();
		// Two taps in place, and then frames, open the quick menu and show the dim view.
		drag(150, 150, 50);
		drag(150, 150, 50);
		GLHost.frames(main.glSurface, 100);
		assertTrue(main.fastMenuPopup.isShowing());
		assertEquals(View.VISIBLE, main.dimView.getVisibility());
		main.fastMenuPopup.getContentView().findViewById(R.id.fastcall).performClick();
		// The call shortcut opens ContainerActivity, whose own current activity is PhoneCallLog,
		// and closes the menu and dim view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("ContainerActivity", module());
		assertTrue(((ActivityGroup) main.getLocalActivityManager().getCurrentActivity())
				.getLocalActivityManager().getCurrentActivity() instanceof PhoneCallLog);
		assertFalse(main.fastMenuPopup.isShowing());
		assertEquals(View.GONE, main.dimView.getVisibility());
		drag(150, 150, 50);
		drag(150, 150, 50);
		main.fastMenuPopup.getContentView().findViewById(R.id.fastie).performClick();
		assertEquals(android.provider.MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA,
				shadowOf((Activity) main).getNextStartedActivity().getAction());
	}

	@Test
	public void settingsDialogIsSavedAndAppliedToTheRing() {
		start();
		// Menu item 11 opens the settings dialog. Speed step position 9 is stored as 10 and shows
		// as speed 19, and the checked self stop sets inertiaEnabled.
		shadowOf((Activity) main).clickMenuItem(11);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((Spinner) dialog.findViewById(R.id.speedstep)).setSelection(9);
		((CheckBox) dialog.findViewById(R.id.selfstop)).setChecked(true);
		((Spinner) dialog.findViewById(R.id.bolitype)).setSelection(0);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(19, main.glSurface.speed);
		assertTrue(main.glSurface.inertiaEnabled);
		SettingsStore store = new SettingsStore(main);
		assertEquals(10, store.getSpeedStep());
		assertTrue(store.isSelfStop());
		assertEquals(0, store.getBoliType());
		GLHost.frames(main.glSurface, 1);
	}

	@Test
	public void iconEditorOrderIsSavedAndTheRingReloads() {
		start();
		// Menu item 12 starts the icon editor for result with request code 100, and the editor is
		// built from that same intent.
		shadowOf((Activity) main).clickMenuItem(12);
		ShadowActivity.IntentForResult asked = shadowOf((Activity) main).getNextStartedActivityForResult();
		assertEquals(100, asked.requestCode);
		TuBiaoZengShanActivity editor = Robolectric.buildActivity(TuBiaoZengShanActivity.class,
				asked.intent).setup().get();
		idle();
		GridView grid = (GridView) editor.findViewById(R.id.tubiao_gridview1);
		// The first cell dropped on the second swaps them, and the third dropped on removeZone is
		// removed, leaving the saved order 2, 1, 4 to 8.
		drag(editor, grid.getChildAt(0), grid.getChildAt(1));
		drag(editor, grid.getChildAt(2), editor.removeZone);
		editor.findViewById(R.id.tubiao_queding).performClick();
		assertEquals(2, shadowOf(editor).getResultCode());
		assertArrayEquals(new int[] { 2, 1, 4, 5, 6, 7, 8 }, new SettingsStore(main).loadTubiaoOrder());
		// Passing the editor's result code 2 back to main reloads the ring on id 2, which opens
		// ContainerActivity.
		shadowOf((Activity) main).receiveResult(asked.intent, 2, shadowOf(editor).getResultIntent());
		idle();
		GLHost.frames(main.glSurface, 1);
		assertEquals(2, main.glSurface.selectedId);
		assertEquals("ContainerActivity", module());

		// The next start opens the saved order's first module, and the ring turns on from it.
		start();
		assertEquals("ContainerActivity", module());
		// A leftward drag from the saved first module turns the ring to id 1 and opens
		// WeatherActivity.
		drag(300, 100, 1000);
		GLHost.frames(main.glSurface, 500);
		idle();
		assertEquals(1, main.glSurface.selectedId);
		assertEquals("WeatherActivity", module());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pickedBackgroundShowsOnTheCurrentModule() throws Exception {
		start();
		shadowOf((Activity) main).clickMenuItem(2);
		ShadowActivity.IntentForResult asked = shadowOf((Activity) main).getNextStartedActivityForResult();
		// The started intent wraps a GET_CONTENT picker whose output extra names the file to
		// write.
		Intent pick = asked.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri output = pick.getParcelableExtra("output");
		assertEquals("/sdcard/0.jpg", output.getPath());
		// the picker crops the picked image into the file asked for
		File file = new File(output.getPath());
		FileOutputStream out = new FileOutputStream(file);
		// A 37 by 23 JPEG is written where the picker's result is expected, so its size identifies
		// it on screen.
		Bitmap.createBitmap(37, 23, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		try {
			shadowOf((Activity) main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
			// Message 1 on the UI handler is sent after the result; the current module's views
			// must then contain a background of exactly 37 by 23.
			main.uiHandler.sendEmptyMessage(1);
			idle();
			assertTrue(shows(main.getLocalActivityManager().getCurrentActivity().getWindow()
					.getDecorView(), 37, 23));
		} finally {
			file.delete();
		}
	}

	private static boolean shows(View view, int width, int height) {
		// Searches depth first through the view tree for a BitmapDrawable background of exactly
		// that size.
		if (view.getBackground() instanceof BitmapDrawable) {
			Bitmap b = ((BitmapDrawable) view.getBackground()).getBitmap();
			if (b.getWidth() == width && b.getHeight() == height)
				return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (shows(((ViewGroup) view).getChildAt(i), width, height))
				return true;
		return false;
	}

	/** A finger drags the view from's centre onto the view to's centre. */
	public static void drag(Activity activity, View from, View to) {
		int[] a = new int[2], b = new int[2];
		from.getLocationInWindow(a);
		to.getLocationInWindow(b);
		// Centres in window coordinates; the half width and height are integer divisions.
		float x0 = a[0] + from.getWidth() / 2, y0 = a[1] + from.getHeight() / 2;
		float x1 = b[0] + to.getWidth() / 2, y1 = b[1] + to.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// Down at from's centre, then move and up at to's centre, 100 ms apart, with the looper
		// idled after the lift.
		for (int i = 0; i < 3; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + 100 * i, actions[i], i == 0 ? x0 : x1,
					i == 0 ? y0 : y1, 0);
			activity.dispatchTouchEvent(e);
			e.recycle();
		}
		idle();
	}

}
