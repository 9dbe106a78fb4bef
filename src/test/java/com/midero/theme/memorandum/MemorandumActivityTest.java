/*
 * Runs the page-flip memo screen on calendar events inserted through MemorandumActivity2Test's
 * helper. Robolectric draws no frames itself, so frame is called after each step to make the page
 * view draw. The tests flip a page by dragging its corner, hand editing, creating and deleting
 * over to the calendar, and check the messages shown when there are no events. start must run
 * first, since it sets the controller and activity that every other helper uses.
 */
package com.midero.theme.memorandum;

import static com.midero.theme.memorandum2.MemorandumActivity2Test.EVENTS;
import static com.midero.theme.memorandum2.MemorandumActivity2Test.HOUR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.midero.theme.Harness;
import com.midero.theme.R;
import com.midero.theme.memorandum2.MemorandumActivity2Test;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MemorandumActivityTest {
	/**
	 * Read once, so the event times and the expected countdown share one base.
	 */
	private final long now = System.currentTimeMillis();
	private ContentResolver resolver;
	private ActivityController<MemorandumActivity> controller;
	private MemorandumActivity activity;

	@Before
	public void setUp() {
		Harness.behindGate();
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	private int event(String title, long start) {
		// An event with no place and no alarm, one hour long.
		return MemorandumActivity2Test.event(resolver, title, null, false, start);
	}

	private void start() {
		// setup takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(MemorandumActivity.class).setup();
		activity = controller.get();
		frame();
	}

	/** The screen draws a frame of the window (Robolectric draws none by itself). */
	private void frame() {
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		// Drawing the decor into a bitmap the size of the window runs the views' draw code.
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	private void touch(int action, float x, float y) {
		long time = SystemClock.uptimeMillis();
		// A single-pointer event at (x, y) with no meta state, whose down time and event time are
		// the same.
		activity.pageView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
		frame();
	}

	private String page() {
		// Only call this while there are pages, since the index is -1 when there are none.
		return ((MemorandumRecord) activity.memoList.get((int) activity.pageView.getCurrentIndex())).getSubject();
	}

	/** What a field of the page shows (the page is drawn from a layout kept off screen). */
	private String shown(String field) throws Exception {
		// Reads the page view's private TextView field by its name.
		Field view = PageFlipView.class.getDeclaredField(field);
		view.setAccessible(true);
		return ((TextView) view.get(activity.pageView)).getText().toString();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The calendar app closes and this screen comes back. */
	private void returnFromCalendar() {
		// Pausing and then resuming drives the same callbacks as coming back from another app.
		controller.pause().resume();
		frame();
	}

	@Test
	public void pagesFlipByCornerDragAndHandOverNewEditDelete() throws Exception {
		// One past event and two upcoming ones. The first page shown is the next upcoming event,
		// 开会, whose countdown reads one hour.
		event("旧事", now - 3 * HOUR);
		event("开会", now + HOUR);
		int trip = event("出差", now + 2 * HOUR);
		start();
		assertEquals(3, activity.memoList.size());
		assertEquals("开会", page());
		assertEquals("01小时00分钟", shown("persistView"));

		int w = activity.pageView.getWidth(), h = activity.pageView.getHeight();
		// The drag starts 2 px inside the bottom-left corner and moves up and to the right. Idling
		// for four seconds lets the flip finish before the next page, 出差, is checked.
		touch(MotionEvent.ACTION_DOWN, 2, h - 2);
		touch(MotionEvent.ACTION_MOVE, w * 0.4f, h * 0.7f);
		touch(MotionEvent.ACTION_MOVE, w * 0.8f, h * 0.4f);
		touch(MotionEvent.ACTION_UP, w * 0.8f, h * 0.4f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		frame();
		assertEquals("出差", page());

		// The edit intent must name the trip event, and the new title shows once the screen is
		// back.
		click(R.id.editmemButton);
		MemorandumActivity2Test.editInCalendar(resolver, shadowOf(activity).getNextStartedActivity(), trip, "出差上海");
		returnFromCalendar();
		assertEquals("出差上海", page());

		// After the delete is confirmed, two memos are left, 旧事 is shown, and the provider no
		// longer has the row.
		click(R.id.delmemButton);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		frame();
		assertEquals(2, activity.memoList.size());
		assertEquals("旧事", page());
		assertEquals(0, resolver.query(ContentUris.withAppendedId(EVENTS, trip), null, null, null, null).getCount());

		// The new event is inserted while the calendar is open, so the reload on return finds
		// three.
		click(R.id.newmemButton);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, intent.getAction());
		assertEquals("vnd.android.cursor.item/event", intent.getType());
		event("面试", now + 5 * HOUR);
		returnFromCalendar();
		assertEquals(3, activity.memoList.size());
	}

	@Test
	public void withoutEventsDeleteAndEditOnlyTellSo() {
		start();
		// With no events there is no current page.
		assertEquals(-1, activity.pageView.getCurrentIndex());
		click(R.id.delmemButton);
		// The delete shows only a toast, with no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("没有日历,无法删除", ShadowToast.getTextOfLatestToast());
		click(R.id.editmemButton);
		assertEquals("没有日历，无法编辑", ShadowToast.getTextOfLatestToast());
		// Neither button started the calendar.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
