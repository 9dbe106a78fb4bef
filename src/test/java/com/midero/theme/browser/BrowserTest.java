/*
 * Exercises the browser screen under Robolectric. BrowserActivity hosts one module at a time in
 * its local activity manager, chosen at start by connectivity and switched through its menu popup.
 * The tests drive the start page's WebView through its shadow: recorded loads, pushed history, the
 * captured client and the download listener. They also cover the bookmark and most-visited grids
 * backed by UsageStore, and the system-bookmark list read from Browser.BOOKMARKS_URI. Downloads
 * finish on a worker thread, so their results are awaited by polling for the toast while idling
 * the main looper; every other step settles with a single idle.
 */
package com.midero.theme.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Browser;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.midero.theme.Harness;
import com.midero.theme.R;
import com.midero.theme.database.UsageStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
	/**
	 * Base address for the start page and downloads; the download test expects SITE + guide.txt to
	 * hold the same bytes as stubs/web/guide.txt.
	 */
	private static final String SITE = "http://127.0.0.1:18084/";

	@Before
	public void setUp() {
		// Runs before every test, so each test starts from the same Harness state before it opens
		// the browser.
		Harness.behindGate();
	}

	/**
	 * Returns the module activity shown now; callers cast it to Homepage, MyFavourWeb, OftenWeb or
	 * SystemWeb.
	 */
	private static Object page(BrowserActivity browser) {
		return browser.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Opens the menu popup, clicks a module button, idles and returns the module now shown; a
	 * module shown before can come back as the same instance, as the most-visited test asserts
	 * with assertSame.
	 */
	private static Object menu(BrowserActivity browser, int button) {
		browser.findViewById(R.id.btnshowmenuie).performClick();
		browser.menuView.findViewById(button).performClick();
		idle();
		return page(browser);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Runs posted work until the toast shows (a download runs on a worker thread). */
	private static void awaitToast(String text) throws InterruptedException {
		// Polls at most 200 times with 25 ms sleeps, about 5 s, idling between sleeps so a toast
		// posted from the worker gets shown; if it never matches, the final assert fails and
		// reports the last toast text.
		for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(25);
			idle();
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Fills both fields and clicks add; the caller reads the toast or the grid count to learn
	 * whether the add was accepted.
	 */
	private static void add(MyFavourWeb marks, String name, String address) {
		((EditText) marks.findViewById(R.id.edit_webname)).setText(name);
		((EditText) marks.findViewById(R.id.edit_webaddress)).setText(address);
		marks.findViewById(R.id.btn_addweb).performClick();
		idle();
	}

	@Test
	public void startPageLoadsLinksStayInsideBackGoesBackAndADownloadOpens() throws Exception {
		BrowserActivity browser = Harness.open(BrowserActivity.class);
		WebView web = (WebView) ((Homepage) page(browser)).findViewById(R.id.webView);
		// Opening the browser loads SITE + start.htm into the WebView without any user action.
		assertEquals(SITE + "start.htm", shadowOf(web).getLastLoadedUrl());
		// the host's WebView records a load, not a visit: the visits go into its history here
		shadowOf(web).pushEntryToHistory(SITE + "start.htm");
		// The client returns true for a link, meaning it loads the link itself into the same
		// WebView, as the last-loaded URL confirms.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SITE + "news.htm"));
		assertEquals(SITE + "news.htm", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory(SITE + "news.htm");
		// With two history entries, back on the activity goes back one entry, so the original URL
		// returns to the start page.
		browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(SITE + "start.htm", web.getOriginalUrl());
		// back reaching the page's own window (the page has focus) goes back and is taken there
		shadowOf(web).pushEntryToHistory(SITE + "news.htm");
		// The key event must report itself consumed; the decor view's dispatch returns true only
		// when some handler took the key.
		assertTrue(((Homepage) page(browser)).getWindow().getDecorView().dispatchKeyEvent(
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(SITE + "start.htm", web.getOriginalUrl());

		// Deleted first so that a file left by an earlier run cannot make the content check pass.
		File saved = new File(Environment.getExternalStorageDirectory(), "guide.txt");
		saved.delete();
		// No Content-Disposition filename is given, so the saved name guide.txt comes from the
		// URL's last path segment; the length argument is 0.
		shadowOf(web).getDownloadListener().onDownloadStart(SITE + "guide.txt", "", "attachment",
				"application/octet-stream", 0);
		awaitToast("已保存到SD卡。");
		assertEquals(new String(Files.readAllBytes(new File("stubs/web/guide.txt").toPath()), "UTF-8"),
				new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
		// After the save, an ACTION_VIEW intent for the saved file's file Uri is started so the
		// file opens.
		Intent viewer = started();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(Uri.fromFile(saved), viewer.getData());
		saved.delete();
	}

	@Test
	public void aDownloadWithoutCardOrFromAServerErrorOnlyToasts() throws Exception {
		BrowserActivity browser = Harness.open(BrowserActivity.class);
		WebView web = (WebView) ((Homepage) page(browser)).findViewById(R.id.webView);
		// missing.txt yields a server error: only the connection-error toast shows, and no file is
		// left behind.
		shadowOf(web).getDownloadListener().onDownloadStart(SITE + "missing.txt", "", "", "", 0);
		awaitToast("连接错误！请稍后再试！");
		assertFalse(new File(Environment.getExternalStorageDirectory(), "missing.txt").exists());
		// With the card reported removed, the download only shows the card-needed toast.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		shadowOf(web).getDownloadListener().onDownloadStart(SITE + "guide.txt", "", "", "", 0);
		awaitToast("需要SD卡。");
		// Null shows that neither failed download queued an activity start.
		assertNull(started());
	}

	@Test
	public void bookmarksAddOpenOutsideCountAVisitAndDeleteAfterConfirmation() {
		BrowserActivity browser = Harness.open(BrowserActivity.class);
		MyFavourWeb marks = (MyFavourWeb) menu(browser, R.id.btniemark);
		add(marks, "首页", "127.0.0.1:18084/start.htm");
		GridView grid = (GridView) marks.findViewById(R.id.gridView_myweb);
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent open = started();
		assertEquals(SITE + "start.htm", open.getDataString());
		assertTrue(open.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertEquals(1, new UsageStore(marks).getWebUseTimes("127.0.0.1:18084/start.htm"));

		// Delete asks for confirmation first; the grid empties only after the positive button and
		// an idle.
		grid.getChildAt(0).findViewById(R.id.btn_deleteweb).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, grid.getAdapter().getCount());
	}

	@Test
	public void addingRefusesAnEmptyFieldADuplicateAndAnEleventhBookmark() {
		BrowserActivity browser = Harness.open(BrowserActivity.class);
		MyFavourWeb marks = (MyFavourWeb) menu(browser, R.id.btniemark);
		// A blank name is refused with a toast before anything is stored.
		add(marks, "", "a.example");
		assertEquals("请输入名称和网址", ShadowToast.getTextOfLatestToast());
		// Ten distinct bookmarks reach the limit; a repeat of site0's address at that point gets
		// the duplicate toast, not the limit toast, so the duplicate check comes first, and an
		// eleventh new address is refused by the limit, leaving 10.
		for (int i = 0; i < 10; i++)
			add(marks, "站" + i, "site" + i + ".example");
		add(marks, "again", "site0.example");
		assertEquals("该网址已经收藏", ShadowToast.getTextOfLatestToast());
		add(marks, "站10", "site10.example");
		assertEquals("最多只能添加10个书签", ShadowToast.getTextOfLatestToast());
		assertEquals(10, ((GridView) marks.findViewById(R.id.gridView_myweb)).getAdapter().getCount());
	}

	@Test
	public void mostVisitedListsTheTopSevenVisitsAndCountsATap() {
		// Seeds the store directly: one entry with 99 visits and last argument 0, then eight with
		// last argument 1 and visits 1 to 8. The grid shows seven entries led by site8, so the
		// 99-visit entry is not among them and the list is sorted by visits, highest first.
		UsageStore store = new UsageStore(RuntimeEnvironment.getApplication());
		store.insertWeb("书签", "mark.example", 99, 0);
		for (int i = 1; i <= 8; i++)
			store.insertWeb("站" + i, "site" + i + ".example", i, 1);
		BrowserActivity browser = Harness.open(BrowserActivity.class);
		OftenWeb often = (OftenWeb) menu(browser, R.id.btnieoften);
		GridView grid = (GridView) often.findViewById(R.id.gridView_oftenweb);
		assertEquals(7, grid.getAdapter().getCount());
		View first = grid.getChildAt(0);
		assertEquals("site8.example", ((TextView) first.findViewById(R.id.text_owebaddress)).getText().toString());
		grid.performItemClick(first, 0, 0);
		assertEquals("http://site8.example", started().getDataString());
		assertEquals(9, store.getWebUseTimes("site8.example"));

		// Three more visits put site7 first, which the grid shows when it is shown again.
		for (int i = 0; i < 3; i++)
			grid.performItemClick(grid.getChildAt(1), 1, 1);
		// Switching away and back shows the same OftenWeb instance again; it must re-sort on
		// showing, so site7, now at 10, leads site8 at 9.
		menu(browser, R.id.btniemark);
		assertSame(often, menu(browser, R.id.btnieoften));
		first = grid.getChildAt(0);
		assertEquals("site7.example", ((TextView) first.findViewById(R.id.text_owebaddress)).getText().toString());
	}

	@Test
	public void offlineAndTheSystemButtonShowTheSystemBookmarksWhichOpenOutside() {
		// Both mobile and Wi-Fi are reported disconnected, and the browser then opens on SystemWeb
		// instead of the start page.
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI })
			shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		// A row with bookmark 0 is inserted into the browser provider next to whatever it already
		// holds; the grid then counts two entries, and its first opens start.htm with a plain
		// ACTION_VIEW.
		ContentValues history = new ContentValues();
		history.put("title", "历史");
		history.put("url", "http://history.example/");
		history.put("bookmark", 0);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Browser.BOOKMARKS_URI, history);
		BrowserActivity browser = Harness.open(BrowserActivity.class);
		assertTrue(page(browser) instanceof SystemWeb);
		SystemWeb system = (SystemWeb) menu(browser, R.id.btniesys);
		GridView grid = (GridView) system.findViewById(R.id.gridView_oftenweb);
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent open = started();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(SITE + "start.htm", open.getDataString());
	}
}
