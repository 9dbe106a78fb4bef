package host;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Stand-in for the apps installed on the phone (not app code): Robolectric's PackageManager
 * lists no launcher activities, so prepare() installs a few user and system apps, each with a
 * label and an icon, through Robolectric's ShadowPackageManager. Tests add their own with add().
 */
public final class LauncherApps {
	private static final int[] COLORS = { 0xff3f7fbf, 0xffbf5f3f, 0xff3fa05f, 0xffa03fa0 };

	private LauncherApps() {
	}

	static void install() {
		add("org.example.notes", "记事本", false);
		add("org.example.chess", "象棋", false);
		add("org.example.radio", "收音机", false);
		add("com.android.settings", "设置", true);
		add("com.android.calculator2", "计算器", true);
		add("com.android.camera", "相机", true);
	}

	/** Adds an app whose launcher activity is package + ".Main". */
	public static ResolveInfo add(String packageName, String label, boolean system) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Main";
		info.activityInfo.nonLocalizedLabel = label;
		info.activityInfo.icon = 1;
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		info.activityInfo.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addDrawableResolution(packageName, 1,
				new ColorDrawable(COLORS[Math.abs(packageName.hashCode()) % COLORS.length]));
		return info;
	}
}
