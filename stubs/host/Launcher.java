package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (not app code): plays the phone launcher's part under Robolectric. It prepares the
 * host stand-ins, starts the manifest's MAIN/LAUNCHER activity as the launcher does, follows the
 * activities the app hands over to while the one before finishes (intro, login), prints the class
 * of the activity that ends up on screen and writes a PNG of its window to target/start.png.
 * Run: mvn -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void start() throws Exception {
		Host.prepare();
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = launch(intent);
		Intent next;
		while (activity.isFinishing()
				&& (next = Shadows.shadowOf(activity).getNextStartedActivity()) != null
				&& next.getComponent() != null)
			activity = launch(next);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		if (activity instanceof com.midero.theme.MideRo_3DThemeActivity)
			GLHost.show(((com.midero.theme.MideRo_3DThemeActivity) activity).glSurface);
		System.out.println("On screen: " + activity.getClass().getName());
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		new File("target").mkdirs();
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/start.png");
	}

	/** Created, and shown unless it finished in onCreate (the system then shows it no more). */
	private static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent)
				.create();
		if (!controller.get().isFinishing())
			controller.start().postCreate(null).resume().visible();
		return controller.get();
	}
}
