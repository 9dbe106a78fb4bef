package host;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetSocketAddress;

/**
 * Stand-in for the phone around the app under Robolectric (not app code): the start and the
 * tests call prepare() before the first activity. It switches off the host's SDK-sandbox
 * activity flag (LocalActivityManager fails with it on), mounts the card (this machine's own
 * /sdcard folder), registers the stand-ins for the system providers and starts the stand-in
 * servers.
 */
public final class Host {
	private Host() {
	}

	/**
	 * Starts a stand-in server on 127.0.0.1, unless the port is already served (a host prepared
	 * earlier on this machine); null then.
	 */
	static HttpServer serve(int port, String path, HttpHandler handler) {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext(path, handler);
			server.start();
			return server;
		} catch (BindException ex) {
			return null;
		} catch (IOException ex) {
			throw new IllegalStateException(ex);
		}
	}

	public static void prepare() {
		try {
			com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(
					new com.android.sdksandbox.flags.FeatureFlagsImpl());
			flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
			Field field = com.android.sdksandbox.flags.Flags.class.getDeclaredField("FEATURE_FLAGS");
			field.setAccessible(true);
			field.set(null, flags);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File("/sdcard").mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(new File("/sdcard").toPath());
		ShadowMediaPlayer.setMediaInfoProvider(new SongDecoder());
		LauncherApps.install();

		SystemProvider.register(new ContactsProvider(), "com.android.contacts");
		SystemProvider.register(new ContactsProvider.CallLogProvider(), "call_log");
		SystemProvider.register(new SmsProvider(), "sms");
		SystemProvider.register(new CalendarProvider(), "com.android.calendar");
		SystemProvider.register(new MediaProvider(), "media");
		SystemProvider.register(new BrowserProvider(), "browser");

		LicenceServer.start();
		WeatherServer.start();
		LocationServer.start();
		UpdateServer.start();
		WebServer.start();
	}
}
