/*
 * Runs the update checker against a local update server that serves the APK files of a folder. A
 * newer file leads to a confirm dialog, then a download into the update folder under a progress
 * dialog, then an install intent. The hourly check only toasts, and a same version or a stopped
 * server toasts too. The checker's threads post their results to the main looper, which waitFor
 * keeps idling. Tests repoint or stop the server, so tearDown sets it back to stubs/update and
 * starts it again, and the downloaded APK is deleted before and after each test.
 */
package com.midero.theme.settheme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import com.midero.theme.Harness;
import com.midero.theme.MideRo_3DThemeActivity;
import com.midero.theme.R;

import host.UpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** The update check against the update server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * The checker is expected to write the download here; deleting it around each test keeps a
	 * leftover file from passing the byte comparison.
	 */
	private final File apk = new File("/sdcard/update/Sample_3DTheme.apk");

	@Before
	public void setUp() {
		Harness.behindGate();
		apk.delete();
	}

	@After
	public void tearDown() {
		UpdateServer.folder = new File("stubs/update");
		UpdateServer.start();
		apk.delete();
	}

	/**
	 * The done condition for tests whose only outcome is a toast.
	 */
	private static final Callable<Boolean> TOASTED = new Callable<Boolean>() {
		public Boolean call() {
			return ShadowToast.getTextOfLatestToast() != null;
		}
	};

	/** Lets the main thread run what the background threads post until done answers true. */
	private static boolean waitFor(Callable<Boolean> done) throws Exception {
		// Up to 250 rounds of 20 ms, about five seconds, before giving up with false; the looper
		// is idled before each check so posted results are seen.
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call())
				return true;
			Thread.sleep(20);
		}
		return false;
	}

	@Test
	public void newerVersionIsDownloadedIntoTheUpdateFolderAndOfferedForInstall() throws Exception {
		final MideRo_3DThemeActivity main = Harness.mainScreen();
		// Menu item 7 starts the check, and the confirm dialog shows only after the server has
		// answered.
		shadowOf((Activity) main).clickMenuItem(7);
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		}));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Taken right after the positive click, the latest dialog is the progress dialog.
		final AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		// A one-slot array lets the anonymous callable hand the intent out.
		final Intent[] install = new Intent[1];
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				install[0] = shadowOf((Activity) main).getNextStartedActivity();
				return install[0] != null;
			}
		}));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(apk.getPath(), install[0].getData().getPath());
		// A byte-for-byte match with the 1.1 file shows that the newer file in the folder was the
		// one fetched.
		assertArrayEquals(Files.readAllBytes(new File("stubs/update/Sample_3DTheme-1.1.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
		assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progress)).getProgress());
	}

	@Test
	public void hourlyCheckOnlyToastsANewerVersion() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// true makes this the hourly check: a newer version is announced only by toast, and no
		// dialog opens.
		new UpdateChecker(activity, true);
		assertTrue(waitFor(TOASTED));
		assertEquals("版本已升级，请更新！", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void sameVersionAndAServerDownAreToasted() throws Exception {
		// A folder whose only APK is version 1.0 must give the "already latest" toast, going by
		// the assertion below.
		File folder = Files.createTempDirectory("update").toFile();
		new File(folder, "Sample_3DTheme-1.0.apk").createNewFile();
		UpdateServer.folder = folder;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new UpdateChecker(activity, false);
		assertTrue(waitFor(TOASTED));
		assertEquals("当前的版本已是最新版！", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// With the server stopped the check fails, and its version info stays null.
		UpdateServer.stop();
		UpdateChecker checker = new UpdateChecker(activity, false);
		assertTrue(waitFor(TOASTED));
		assertEquals("检查更新失败！", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(checker.versionInfo.getVersion());
	}
}
