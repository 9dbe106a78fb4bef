package com.midero.theme;

import android.app.Activity;
import android.os.Looper;

import com.midero.theme.application.ApplicationActivity;
import com.midero.theme.browser.BrowserActivity;
import com.midero.theme.contacts.ContainerActivity;
import com.midero.theme.dialog.ThemeHelper;
import com.midero.theme.media.MediaActivity;
import com.midero.theme.memorandum2.MemorandumActivity2;
import com.midero.theme.message.MessageActivity;
import com.midero.theme.music.MusicActivity;
import com.midero.theme.weather.WeatherActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

/**
 * Test setup shared by the modules: the host prepared and the install behind the licence gate,
 * set here as the test's own values; modules opened from the main screen as the ring does.
 */
public final class Harness {
	public static final String SERIAL = "35684701234567";
	/** The module activities in the order of their ids, 1 to 8. */
	private static final List<Class<?>> MODULES = Arrays.<Class<?>> asList(WeatherActivity.class,
			ContainerActivity.class, MessageActivity.class, MusicActivity.class,
			MediaActivity.class, MemorandumActivity2.class, BrowserActivity.class,
			ApplicationActivity.class);

	private Harness() {
	}

	/** Host ready and an auth code that matches the serial. */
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

	/** The main screen of an install past its intro, created and resumed. */
	public static MideRo_3DThemeActivity mainScreen() {
		ThemeHelper.saveValue(RuntimeEnvironment.getApplication(), "fnoghierh656868jw33", 5);
		MideRo_3DThemeActivity main = Robolectric.buildActivity(MideRo_3DThemeActivity.class)
				.setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** The module's activity, embedded by the main screen as the ring selects it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Class<T> module) {
		MideRo_3DThemeActivity main = mainScreen();
		main.selectModule(MODULES.indexOf(module) + 1);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return (T) main.getLocalActivityManager().getCurrentActivity();
	}
}
