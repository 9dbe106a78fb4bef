/*
 * Drives the app-launcher screen under Robolectric. Each test opens ApplicationActivity through
 * Harness and takes the module activity its local activity manager currently hosts. It then checks
 * that module's paged grids, page dots, launches, uninstall prompt and the use counts UsageStore
 * records. The helpers share one pattern: act on a view, then idle the main looper so posted work
 * has run before the assertions. What a tap launched is read as the next started activity from the
 * shadow application. tab() opens the menu popup before clicking a module button, so it needs an
 * already opened activity.
 */
package com.midero.theme.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.midero.theme.Harness;
import com.midero.theme.R;
import com.midero.theme.database.UsageStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import host.LauncherApps;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
	@Before
	public void setUp() {
		// Runs before every test, so each test starts from the same Harness state before it opens
		// an activity.
		Harness.behindGate();
	}

	private static void idle() {
		// Runs every task queued on the main looper; without it, work the activity posts after a
		// click would not yet show when the assertions read the views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent started() {
		// Pops the oldest activity start the shadow application recorded, or null when none is
		// left; each call consumes one, so a test reading two launches reads them in order.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * The module buttons live in menuView, so the menu button is clicked first; the switch only
	 * shows after the looper idles, and the caller casts the activity now hosted.
	 */
	private static Object tab(ApplicationActivity apps, int button) {
		apps.findViewById(R.id.btnshowmenuapp).performClick();
		apps.menuView.findViewById(button).performClick();
		idle();
		return apps.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Each child of the ScrollLayout is one page's GridView, with index 0 as the first page.
	 */
	private static GridView page(Object module, int index) {
		return (GridView) ((ScrollLayout) ((android.app.Activity) module).findViewById(R.id.ScrollLayoutTest))
				.getChildAt(index);
	}

	/**
	 * Feeds a synthetic leftward drag: x runs 400, 340, 280, 220, 160 at 10 ms steps, so the pager
	 * sees 240 px of travel within 40 ms.
	 */
	private static void swipeLeft(ScrollLayout pager) {
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// obtain(downTime, eventTime, action, x, y, metaState): the down time stays t for the
		// whole gesture while the event time advances.
		for (int i = 0; i < actions.length; i++)
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 400 - i * 60, 100, 0));
		idle();
	}

	@Test
	public void userAppsShowSixteenAPageWithDotsSwipeAndATapLaunchesAndCounts() {
		// with the host's three and this theme's own launcher activity: 17 user apps
		for (int i = 0; i < 13; i++)
			LauncherApps.add("org.example.app" + i, "应用" + i, false);
		ApplicationActivity apps = Harness.open(ApplicationActivity.class);
		OtherApplication other = (OtherApplication) apps.getLocalActivityManager().getCurrentActivity();
		// The 17 apps split 16 + 1, so a page holds 16 and the second page takes the one left
		// over.
		assertEquals(16, page(other, 0).getAdapter().getCount());
		assertEquals(1, page(other, 1).getAdapter().getCount());
		LinearLayout dots = (LinearLayout) other.findViewById(R.id.layout_scr_bottom);
		// One dot per page; the first dot starts with the current-page drawable.
		assertEquals(2, dots.getChildCount());
		assertEquals(R.drawable.nowpage, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		swipeLeft((ScrollLayout) other.findViewById(R.id.ScrollLayoutTest));
		// After the swipe the highlight moves to the second dot and the first dot goes back to
		// otherpage.
		assertEquals(R.drawable.nowpage, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.otherpage, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

		// Position 0 of the adapter is a ResolveInfo; the launch intent's component must name its
		// activity, and one tap raises its package's count from 0 to 1.
		ResolveInfo first = (ResolveInfo) page(other, 0).getAdapter().getItem(0);
		page(other, 0).getChildAt(0).performClick();
		Intent launch = started();
		assertEquals(first.activityInfo.name, launch.getComponent().getClassName());
		// A fresh UsageStore on the same context sees the count, so the tap's count is stored
		// where a new instance can read it.
		assertEquals(1, new UsageStore(other).getAppUseTimes(first.activityInfo.packageName));
	}

	@Test
	public void withOnlySystemAppsTheUserTabOpensEmpty() {
		// The three example packages are removed from the launcher query and the theme's own
		// package is marked system, leaving no user apps; the tab must then build zero pages and
		// zero dots, not one empty page.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		for (String name : new String[] { "org.example.notes", "org.example.chess", "org.example.radio" })
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeResolveInfosForIntent(launcher, name);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.midero.theme").applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
		ApplicationActivity apps = Harness.open(ApplicationActivity.class);
		OtherApplication other = (OtherApplication) apps.getLocalActivityManager().getCurrentActivity();
		assertEquals(0, ((ScrollLayout) other.findViewById(R.id.ScrollLayoutTest)).getChildCount());
		assertEquals(0, ((LinearLayout) other.findViewById(R.id.layout_scr_bottom)).getChildCount());
	}

	@Test
	public void longPressOffersUninstallAndAnInstalledOrRemovedPackageReloads() {
		ApplicationActivity apps = Harness.open(ApplicationActivity.class);
		OtherApplication other = (OtherApplication) apps.getLocalActivityManager().getCurrentActivity();
		// The first page's size is kept so the removal and the re-add can be checked as count - 1
		// and then count again.
		int count = page(other, 0).getAdapter().getCount();
		String name = ((ResolveInfo) page(other, 0).getAdapter().getItem(0)).activityInfo.packageName;
		// A long press opens a confirmation dialog; its positive button starts an ACTION_DELETE
		// intent whose data is package:<name>.
		page(other, 0).getChildAt(0).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent uninstall = started();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:" + name, uninstall.getDataString());

		// The launcher entry is removed before the broadcast, so the reload the broadcast triggers
		// no longer finds it.
		shadowOf(other.getPackageManager()).removeResolveInfosForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), name);
		other.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + name)));
		idle();
		assertEquals(count - 1, page(other, 0).getAdapter().getCount());
		// Adding a launcher entry and announcing ACTION_PACKAGE_ADDED brings the page back to its
		// starting count.
		LauncherApps.add("org.example.new", "新应用", false);
		other.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.new")));
		idle();
		assertEquals(count, page(other, 0).getAdapter().getCount());
	}

	@Test
	public void systemTabListsSystemAppsAndMostUsedTabTheLaunchedOnes() {
		ApplicationActivity apps = Harness.open(ApplicationActivity.class);
		// The system tab lists exactly three entries, each with FLAG_SYSTEM set in its application
		// info.
		SystemApplication system = (SystemApplication) tab(apps, R.id.btnappsys);
		GridView grid = page(system, 0);
		assertEquals(3, grid.getAdapter().getCount());
		for (int i = 0; i < 3; i++)
			assertTrue((((ResolveInfo) grid.getAdapter().getItem(i)).activityInfo.applicationInfo.flags
					& ApplicationInfo.FLAG_SYSTEM) != 0);
		// Two taps on item 1 and one on item 2 give that package 2 uses and the other 1; the
		// most-used tab then lists just these two, so the unlaunched system app stays out.
		grid.getChildAt(1).performClick();
		grid.getChildAt(1).performClick();
		grid.getChildAt(2).performClick();
		String most = ((ResolveInfo) grid.getAdapter().getItem(1)).activityInfo.packageName;
		assertEquals(2, new UsageStore(system).getAppUseTimes(most));

		OftenApplication often = (OftenApplication) tab(apps, R.id.btnappoften);
		// This tab's grid has the id otherAppgrid and is not a ScrollLayout page, so page() does
		// not apply here.
		GridView used = (GridView) often.findViewById(R.id.otherAppgrid);
		assertEquals(2, used.getAdapter().getCount());
	}
}
