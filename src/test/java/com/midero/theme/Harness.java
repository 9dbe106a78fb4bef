package com.midero.theme;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Looper;
import android.view.Window;

import com.midero.theme.dialog.ThemeHelper;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * Test setup shared by the modules: the host prepared and the install behind the licence gate,
 * set here as the test's own values.
 */
public final class Harness {
	public static final String SERIAL = "35684701234567";

	private Harness() {
	}

	/** Host ready, intro done, and an auth code that matches the serial. */
	public static void behindGate() {
		host.Host.prepare();
		ThemeHelper.serialCode = SERIAL;
		String code = "";
		for (int i = 3; i > 0; i--)
			code += SERIAL.substring((i - 1) * 5, i * 5 - 1) + "vy3h09v";
		ThemeHelper.authCode = code;
		ThemeHelper.screenWidth = 480;
		ThemeHelper.screenHeight = 800;
	}

	/** The module's activity, embedded in a resumed ActivityGroup as the main screen does. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Class<T> module) {
		ActivityGroup group = Robolectric.buildActivity(ActivityGroup.class).setup().get();
		Window window = group.getLocalActivityManager().startActivity(module.getSimpleName(),
				new Intent(group, module));
		group.setContentView(window.getDecorView());
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return (T) group.getLocalActivityManager().getCurrentActivity();
	}
}
