/*
 * Runs the memo list screen (MemorandumActivity2) on rows inserted straight into the calendar
 * provider's events table, with starred ids kept through MemoStore. The tests check the group and
 * detail rows of the expandable list, starring and unstarring, the filter menu, search, the
 * hand-off to the calendar for new and edited events, long-press delete, and starring in a
 * scrolled list. The static EVENTS, HOUR, event and editInCalendar are shared with
 * MemorandumActivityTest. Rows are looked up by flat list position, which counts group rows and
 * open detail rows together, and each is turned into a child index of the list's on-screen views.
 */
package com.midero.theme.memorandum2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.midero.theme.Harness;
import com.midero.theme.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MemorandumActivity2Test {
	/**
	 * The calendar provider's events table.
	 */
	public static final Uri EVENTS = Uri.parse("content://com.android.calendar/events");
	/**
	 * One hour in milliseconds.
	 */
	public static final long HOUR = 3600000L;
	private final long now = System.currentTimeMillis();
	private ContentResolver resolver;
	private MemorandumActivity2 activity;
	private ExpandableListView list;

	@Before
	public void setUp() {
		Harness.behindGate();
		// AsyncTasks run on the calling thread, so a load has finished when the call that starts
		// it returns.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	/** An event as the phone's calendar app saves it, one hour long. */
	public static int event(ContentResolver resolver, String title, String place, boolean alarm, long start) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("eventLocation", place);
		// The calendar stores the alarm flag as 1 or 0.
		values.put("hasAlarm", alarm ? 1 : 0);
		values.put("dtstart", start);
		values.put("dtend", start + HOUR);
		// The detail row shows this text under the event.
		values.put("description", title + "备注");
		// The new row's id is the last segment of the returned URI, narrowed to int to match
		// MemoStore's int ids.
		return (int) ContentUris.parseId(resolver.insert(EVENTS, values));
	}

	/** The edit intent names the event; the calendar app saves it under a new title. */
	public static void editInCalendar(ContentResolver resolver, Intent intent, int id, String title) {
		assertEquals(Intent.ACTION_EDIT, intent.getAction());
		// The intent's data must be the event's own URI. Only the title is then changed, as the
		// calendar app would save it.
		assertEquals(ContentUris.withAppendedId(EVENTS, id), intent.getData());
		ContentValues values = new ContentValues();
		values.put("title", title);
		resolver.update(intent.getData(), values, null, null);
	}

	private int event(String title, String place, boolean alarm, long start) {
		return event(resolver, title, place, alarm, start);
	}

	private void open() {
		activity = Harness.open(MemorandumActivity2.class);
		list = (ExpandableListView) activity.findViewById(R.id.bwl_expandablelist);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int groups() {
		return list.getExpandableListAdapter().getGroupCount();
	}

	private View row(int flat) {
		// getChildAt counts only attached rows, so the flat position is offset by the first
		// visible one. The row must be on screen.
		return list.getChildAt(flat - list.getFirstVisiblePosition());
	}

	private View view(int flat, int id) {
		return row(flat).findViewById(id);
	}

	private String text(int flat, int id) {
		return ((TextView) view(flat, id)).getText().toString();
	}

	/** Taps the group's row, which opens its detail row below it. */
	private void tap(int group) {
		// The flat position counts any open detail rows above the group. For example, once group 0
		// is open, group 1 is at flat 2.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
		// The group index is passed as the item id.
		list.performItemClick(row(flat), flat, group);
		idle();
	}

	private void click(View view) {
		view.performClick();
		idle();
	}

	private void menu(int id) {
		click(activity.findViewById(R.id.btnmemmenu));
		// The popup has to be showing before an item inside it can be clicked.
		assertTrue(activity.popupWindow.isShowing());
		click(activity.popupWindow.getContentView().findViewById(id));
	}

	private void search(String word) {
		((TextView) activity.findViewById(R.id.serchmem)).setText(word);
		click(activity.findViewById(R.id.sdf_search_mem));
	}

	/** The calendar app closes and the main screen, with the module in it, comes back. */
	private void returnFromCalendar() {
		// The module runs inside a parent activity, so it is the parent that is paused and
		// resumed.
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		instrumentation.callActivityOnPause(activity.getParent());
		instrumentation.callActivityOnResume(activity.getParent());
		idle();
	}

	private void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void listShowsEventsLatestFirstWithMarksAndTapOpensDetail() {
		// A past event with a place and an alarm, and a future event starred through MemoStore.
		event("周会", "三楼会议室", true, now - 3 * HOUR);
		new MemoStore(RuntimeEnvironment.getApplication()).ensureExists(event("出差", "", false, now + 24 * HOUR));
		open();
		assertEquals(2, groups());
		// The latest start comes first, so the future event is row 0: white text, star shown, no
		// clock and an empty place. The past event has red text, a clock and the place after a
		// label.
		assertEquals("出差", text(0, R.id.meetingname));
		assertEquals(Color.WHITE, ((TextView) view(0, R.id.meetingname)).getCurrentTextColor());
		assertEquals(View.VISIBLE, view(0, R.id.meetingimg).getVisibility());
		assertEquals(View.INVISIBLE, view(0, R.id.meetingclock).getVisibility());
		assertEquals("", text(0, R.id.meetingadd));
		assertEquals("周会", text(1, R.id.meetingname));
		assertEquals(Color.RED, ((TextView) view(1, R.id.meetingname)).getCurrentTextColor());
		assertEquals(View.INVISIBLE, view(1, R.id.meetingimg).getVisibility());
		assertEquals(View.VISIBLE, view(1, R.id.meetingclock).getVisibility());
		assertEquals("地点：三楼会议室", text(1, R.id.meetingadd));
		// The start time as the list prints it, formatted in the China locale.
		String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now - 3 * HOUR);
		assertEquals(start, text(1, R.id.meetingtime));

		// The detail row opens at flat 2, directly below group 1.
		tap(1);
		assertTrue(list.isGroupExpanded(1));
		assertEquals("周会", text(2, R.id.theme));
		assertEquals("三楼会议室", text(2, R.id.address));
		assertEquals("周会备注", text(2, R.id.beizhuinfo));
		assertEquals(start, text(2, R.id.childtime));
	}

	@Test
	public void starAtOnceUnstarAsksFirstAndFiltersList() {
		event("旧会", "", false, now - 3 * HOUR);
		int fresh = event("新会", "", false, now + 2 * HOUR);
		ContentValues daily = new ContentValues();
		daily.put("title", "晨跑");
		daily.put("dtstart", now - 5 * HOUR);
		// A daily repeating event with a duration and no end time, making three groups in all.
		daily.put("duration", "P3600S");
		daily.put("rrule", "FREQ=DAILY");
		resolver.insert(EVENTS, daily);
		open();
		// The latest event, 新会, is group 0, and its detail row is flat 1.
		tap(0);
		// Starring takes effect at once with no dialog, and the store then holds only that event's
		// id.
		click(view(1, R.id.shoucang));
		assertEquals(View.VISIBLE, view(0, R.id.meetingimg).getVisibility());
		assertArrayEquals(new int[] { fresh }, new MemoStore(activity).getSysIds());

		menu(R.id.btnmymem);
		assertEquals(1, groups());
		assertEquals("新会", text(0, R.id.meetingname));
		menu(R.id.btnoutmem);
		assertEquals(1, groups());
		assertEquals("旧会", text(0, R.id.meetingname));
		menu(R.id.btnallmem);
		assertEquals(3, groups());

		// Unstarring asks first: the star stays until the dialog is confirmed, and then the store
		// is empty.
		tap(0);
		click(view(1, R.id.shoucang));
		assertEquals(View.VISIBLE, view(0, R.id.meetingimg).getVisibility());
		confirm();
		assertEquals(View.INVISIBLE, view(0, R.id.meetingimg).getVisibility());
		assertEquals(0, new MemoStore(activity).getSysIds().length);
	}

	@Test
	public void searchMatchesTitlesWithinCurrentFilter() {
		// Two events match 项目, one of them starred, and 午餐 is starred as well.
		MemoStore store = new MemoStore(RuntimeEnvironment.getApplication());
		store.ensureExists(event("项目评审", "", false, now + HOUR));
		event("项目总结", "", false, now + 2 * HOUR);
		store.ensureExists(event("午餐", "", false, now + 3 * HOUR));
		open();
		search("项目");
		assertEquals(2, groups());
		// Choosing the starred filter shows both starred events, with no search applied.
		menu(R.id.btnmymem);
		assertEquals(2, groups());
		// Searching now matches only within the starred events.
		search("项目");
		assertEquals(1, groups());
		assertEquals("项目评审", text(0, R.id.meetingname));
		// An empty search brings back the whole starred list.
		search("");
		assertEquals(2, groups());
	}

	@Test
	public void newAndEditHandOverToCalendarAndLongPressDeletesPressedEvent() {
		open();
		View add = activity.findViewById(R.id.new_mem_img2);
		// With no events, the add image is shown.
		assertEquals(View.VISIBLE, add.getVisibility());
		click(add);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, intent.getAction());
		assertEquals("vnd.android.cursor.item/event", intent.getType());
		// These are inserted while the calendar is away, and the reload on return hides the add
		// image.
		int dentist = event("看牙", "", false, now + HOUR);
		int checkup = event("体检", "", false, now + 2 * HOUR);
		event("聚餐", "", false, now + 3 * HOUR);
		returnFromCalendar();
		assertEquals(View.GONE, add.getVisibility());
		assertEquals(3, groups());

		// The latest first: 聚餐, 体检, 看牙. The detail row for 体检 is flat 2.
		tap(1);
		click(view(2, R.id.modifymem));
		editInCalendar(resolver, shadowOf(activity).getNextStartedActivity(), checkup, "年度体检");
		returnFromCalendar();
		assertEquals("年度体检", text(1, R.id.meetingname));

		// Opening group 0 moves the renamed event's row to flat 2.
		tap(0);
		View pressed = row(2);
		assertEquals("年度体检", ((TextView) pressed.findViewById(R.id.meetingname)).getText().toString());
		float x = pressed.getLeft() + pressed.getWidth() / 2f, y = pressed.getTop() + pressed.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		// A down at the centre of the row, held for twice the long-press timeout with no up, so
		// the long press fires on that row.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * ViewConfiguration.getLongPressTimeout()));
		confirm();
		Cursor cursor = resolver.query(ContentUris.withAppendedId(EVENTS, checkup), null, null, null, null);
		assertEquals(0, cursor.getCount());
		cursor.close();
		assertEquals(2, groups());
		// Only the pressed event is deleted, and 看牙 moves up to group 1.
		assertEquals("看牙", ((Memo) list.getExpandableListAdapter().getGroup(1)).title);
	}

	@Test
	public void searchKeepsOtherFavouritesAndReloadDropsRemovedEvents() {
		MemoStore store = new MemoStore(RuntimeEnvironment.getApplication());
		int lunch = event("午餐", "", false, now + HOUR);
		int review = event("评审", "", false, now + 2 * HOUR);
		store.ensureExists(lunch);
		store.ensureExists(review);
		open();
		// The search shows only 评审, but the store still holds both ids in the order they were
		// starred.
		search("评审");
		assertEquals(1, groups());
		assertArrayEquals(new int[] { lunch, review }, store.getSysIds());
		resolver.delete(ContentUris.withAppendedId(EVENTS, review), null, null);
		// The deleted event is gone after the reload, so its id is dropped from the store.
		returnFromCalendar();
		assertArrayEquals(new int[] { lunch }, store.getSysIds());
	}

	@Test
	public void starsEventFurtherDownAScrolledList() {
		// Twelve events an hour apart, so 事件0 is group 0. With no group open, group n is at flat
		// n.
		for (int i = 0; i < 12; i++)
			event("事件" + i, "", false, now - i * HOUR);
		open();
		list.setSelection(8);
		idle();
		// Group 10's detail row is flat 11, and the star goes on row 10 only.
		tap(10);
		click(view(11, R.id.shoucang));
		assertEquals(View.VISIBLE, view(10, R.id.meetingimg).getVisibility());
		assertEquals(View.INVISIBLE, view(8, R.id.meetingimg).getVisibility());
		assertEquals(1, new MemoStore(activity).getSysIds().length);

		// The detail row at the top, its group's row scrolled away above it.
		list.setSelection(0);
		idle();
		tap(0);
		// After scrolling, the detail row is the first attached child while its group's row is
		// scrolled away.
		list.setSelection(1);
		idle();
		click(view(1, R.id.shoucang));
		assertEquals(2, new MemoStore(activity).getSysIds().length);
		list.setSelection(0);
		idle();
		// Scrolling back shows group 0 marked by the star set from the detail row.
		assertEquals(View.VISIBLE, view(0, R.id.meetingimg).getVisibility());
		list.setSelection(1);
		idle();
		click(view(1, R.id.shoucang));
		// Unstarring from the same detail row asks first, and after confirming one starred id is
		// left.
		confirm();
		assertEquals(1, new MemoStore(activity).getSysIds().length);
	}
}
