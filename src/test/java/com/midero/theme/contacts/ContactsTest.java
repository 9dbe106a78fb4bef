/*
 * Tests the contacts screen under Robolectric. ContainerActivity hosts the all-contacts, call-log,
 * frequent and group modules in its local activity manager. The tests fill the contacts, call-log
 * and groups providers through the resolver before opening it. AsyncTask work runs on a direct
 * executor, and each action is followed by settle(), which idles every looper several times so
 * query workers and main-thread callbacks finish before the assertions. The helpers build raw
 * contacts with name and phone rows, calls dated minutes in the past, and groups joined by
 * membership rows. Later tests check call-time labels across local midnight and the photo loader's
 * pause and resume handshake.
 */
package com.midero.theme.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Groups;
import android.view.KeyEvent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.midero.theme.Harness;
import com.midero.theme.MideRo_3DThemeActivity;
import com.midero.theme.R;
import com.midero.theme.adapter.ContactPhotoLoader;
import com.midero.theme.adapter.LoadCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	/**
	 * The application's content resolver, fetched again in setUp for each test; every seed and
	 * count goes through it.
	 */
	private ContentResolver resolver;

	@Before
	public void setUp() {
		Harness.behindGate();
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Makes AsyncTask background work run inline on the calling thread, so a query started by
		// a click has run by the time the click returns.
		ShadowPausedAsyncTask.overrideExecutor(new DirectExecutor());
	}

	/** Runs background tasks on the calling thread. */
	static class DirectExecutor implements Executor {
		public void execute(Runnable task) {
			task.run();
		}
	}

	/** A contact put in as the phone's contacts app does: raw contact, name row, phone rows. */
	long contact(String name, String... numbers) {
		ContentValues values = new ContentValues();
		values.putNull(RawContacts.ACCOUNT_NAME);
		// The insert returns the new row's Uri; parseId takes its trailing id, which the data rows
		// reference as RAW_CONTACT_ID.
		long raw = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, values));
		// The name row comes first, then one phone row per number in argument order; with no
		// numbers the contact has only a name.
		insertData(raw, StructuredName.CONTENT_ITEM_TYPE, name);
		for (String number : numbers)
			insertData(raw, Phone.CONTENT_ITEM_TYPE, number);
		return raw;
	}

	/**
	 * data1 is stored as text, so a group id passed as a long becomes its decimal string, which
	 * the membership test matches with data1 = '<id>'.
	 */
	void insertData(long raw, String mimetype, Object data1) {
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, raw);
		values.put(Data.MIMETYPE, mimetype);
		values.put(Data.DATA1, String.valueOf(data1));
		resolver.insert(Data.CONTENT_URI, values);
	}

	/** Lets the query workers and the main thread finish their queued work. */
	static void settle() {
		// Four rounds because work finishing on one looper can post to another; each round idles
		// every looper once, so a worker's result and the main-thread handler that takes it both
		// complete.
		for (int i = 0; i < 4; i++)
			for (Looper looper : ShadowLooper.getAllLoopers())
				shadowOf(looper).idle();
	}

	/**
	 * The call's date is now minus agoMinutes, e.g. 300 is five hours back; 60000L keeps the
	 * product long, because 31 days is 44640 minutes and 44640 * 60000 is beyond int range.
	 */
	long call(String number, String name, int type, long agoMinutes) {
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NUMBER, number);
		values.put(CallLog.Calls.CACHED_NAME, name);
		values.put(CallLog.Calls.TYPE, type);
		values.put(CallLog.Calls.DATE, System.currentTimeMillis() - agoMinutes * 60000L);
		return ContentUris.parseId(resolver.insert(CallLog.Calls.CONTENT_URI, values));
	}

	/**
	 * Each member gets a GroupMembership data row whose data1 is the new group's id; the id is
	 * returned for later membership queries.
	 */
	long group(String title, long... members) {
		ContentValues values = new ContentValues();
		values.put(Groups.TITLE, title);
		long id = ContentUris.parseId(resolver.insert(Groups.CONTENT_URI, values));
		for (long raw : members)
			insertData(raw, GroupMembership.CONTENT_ITEM_TYPE, id);
		return id;
	}

	/**
	 * Counts the rows matching a raw SQL selection; a null selection counts every row.
	 */
	int count(android.net.Uri uri, String selection) {
		Cursor cursor = resolver.query(uri, null, selection, null, null);
		int n = cursor.getCount();
		cursor.close();
		return n;
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
		settle();
	}

	static void click(android.app.Activity activity, int id) {
		click(activity.getWindow().getDecorView(), id);
	}

	/**
	 * A fresh row view is built for the position instead of taking a laid-out child, so taps work
	 * before layout; the position also stands in as the item id.
	 */
	static void tap(android.widget.AdapterView<?> list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		settle();
	}

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Acts on the most recently shown dialog, so the step that opens it must come right before.
	 */
	static void dialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		settle();
	}

	static void dialogItem(int index) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		settle();
	}

	/**
	 * Advances the main looper's clock so posts delayed up to millis run, then settles whatever
	 * they queued.
	 */
	static void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		settle();
	}

	/**
	 * Back goes to the container, which decides whether to leave the screen or to close a nested
	 * group view.
	 */
	static void back(ContainerActivity container) {
		container.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle();
	}

	/**
	 * Answers only the action of the newest broadcast, or null when none was sent since the last
	 * clear.
	 */
	static String lastBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.isEmpty() ? null : sent.get(sent.size() - 1).getAction();
	}

	/** Taps a call-log entry open and answers its detail row as the list shows it. */
	static View expand(PhoneCallLog log, int group) {
		// Clicking the group's flat position expands it; after 50 ms the child row 0 is read from
		// the visible children, so its flat position is offset by the first visible position.
		ExpandableListView list = log.logList;
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
		later(50);
		return list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)) - list.getFirstVisiblePosition());
	}

	/**
	 * Settles first so a module started by the last action is current; the unchecked cast lets
	 * each call site name the module type it expects.
	 */
	static <T> T tab(ContainerActivity container) {
		settle();
		return (T) container.getLocalActivityManager().getCurrentActivity();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void allContactsSortedWithHeadersFilteredAndLetterJump() {
		// Four names inserted out of order: the grid sorts Alan, Alice, Bob, then the Chinese name
		// under C, and shows the number without its +86 prefix.
		contact("陈晨", "5550003");
		contact("Bob", "5550002");
		contact("Alice", "5550001");
		contact("Alan", "+865550004");
		MyContainers all = tab(Harness.open(ContainerActivity.class));
		assertEquals(4, all.gridAdapter.getCount());
		View first = all.gridAdapter.getView(0, null, all.gridView);
		assertEquals("Alan", text(first, R.id.name));
		assertEquals("A", text(first, R.id.alpha));
		assertEquals("5550004", text(first, R.id.number));
		// Alice shares Alan's letter, so her header is hidden.
		assertEquals(View.GONE, all.gridAdapter.getView(1, null, all.gridView).findViewById(R.id.alpha).getVisibility());
		assertEquals("C", text(all.gridAdapter.getView(3, null, all.gridView), R.id.alpha));

		// Given a 270 px height, a touch at y=35 selects C, which the overlay shows.
		MyLetterListView strip = (MyLetterListView) all.findViewById(R.id.MyLetterListView01);
		strip.layout(0, 0, 20, 270);
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 35, 0));
		assertEquals("C", all.overlayText.getText().toString());

		// Typing a number fragment filters after a delay; 600 ms of looper time lets it run, and
		// only Bob's 5550002 contains 0002.
		all.searchEdit.setText("0002");
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		settle();
		assertEquals(1, all.gridAdapter.getCount());
		assertEquals("Bob", text(all.gridAdapter.getView(0, null, all.gridView), R.id.name));
	}
	@Test
	public void contactActionsCallPickSmsEditDelete() {
		// Bob has two numbers, so call opens a number picker, and picking row 1 dials the second
		// number.
		long bob = contact("Bob", "5550002", "5550022");
		MyContainers all = tab(Harness.open(ContainerActivity.class));
		View popup = all.callPopup.getContentView();
		tap(all.gridView, 0);
		assertTrue(all.callPopup.isShowing());
		click(popup, R.id.btncall);
		assertTrue(all.numberPopup.isShowing());
		assertEquals(2, all.callListView.getAdapter().getCount());
		tap(all.callListView, 1);
		assertEquals("tel:5550022", started().getDataString());

		// Alice, added later and loaded on resume, sorts first; with one number her call goes out
		// with no picker.
		contact("Alice", "5550001");
		all.onResume();
		settle();
		tap(all.gridView, 0);
		click(popup, R.id.btncall);
		assertEquals("tel:5550001", started().getDataString());
		click(popup, R.id.btnmessage);
		Intent sms = started();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:5550001", sms.getDataString());
		click(popup, R.id.btnmodify);
		Intent edit = started();
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		// Alice was inserted right after Bob, so her raw id is bob + 1, and the edit intent points
		// at that contact id.
		assertEquals("content://com.android.contacts/contacts/" + (bob + 1), edit.getDataString());

		// Delete asks for confirmation; afterwards Alice's raw contact row is gone and only Bob
		// remains in the grid.
		click(popup, R.id.btndelete);
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, count(RawContacts.CONTENT_URI, "_id = " + (bob + 1)));
		assertEquals(1, all.gridAdapter.getCount());
	}

	@Test
	public void callLogListKeypadAndTypeFilters() {
		contact("Alice", "5550001");
		// Two Alice calls and one outgoing call from an unknown number give two entries, one per
		// number; the newest, 60 minutes back, is first and carries the unknown-number name.
		call("5550001", "Alice", CallLog.Calls.INCOMING_TYPE, 300);
		call("5550001", "Alice", CallLog.Calls.MISSED_TYPE, 240);
		call("5550009", null, CallLog.Calls.OUTGOING_TYPE, 60);
		// This flag makes the container open on the call log, and opening clears it, as the next
		// assertion checks.
		MideRo_3DThemeActivity.openedFromCall = true;
		ContainerActivity container = Harness.open(ContainerActivity.class);
		PhoneCallLog log = tab(container);
		assertTrue(!MideRo_3DThemeActivity.openedFromCall);
		assertEquals(2, log.callLogItems.size());
		CallLogInfo newest = (CallLogInfo) log.callLogItems.get(0);
		assertEquals("陌生号码", newest.getName());
		assertEquals("5550009", newest.getNumber());
		assertEquals("呼出", newest.getType());
		assertEquals("Alice", ((CallLogInfo) log.callLogItems.get(1)).getName());

		// The keypad shows at once, and dialing with an empty field only toasts.
		assertTrue(log.keypadPopup.isShowing());
		View keys = log.keypadPopup.getContentView();
		click(keys, R.id.digcall);
		assertEquals("号码不能为空", ShadowToast.getTextOfLatestToast());
		// Keys are clicked one at a time; 400 ms after the last, the typed 5550009 narrows the
		// list to its one entry, which the dial button then calls.
		for (int key : new int[] { R.id.number5, R.id.number5, R.id.number5, R.id.number0, R.id.number0, R.id.number0, R.id.number9 })
			click(keys, key);
		assertEquals("5550009", log.dialEdit.getText().toString());
		later(400);
		assertEquals(1, log.callLogItems.size());
		click(keys, R.id.digcall);
		assertEquals("tel:5550009", started().getDataString());

		// The missed-call filter closes the popup after 100 ms and keeps only Alice's missed call;
		// the all filter brings back both entries.
		click(log, R.id.list_serch_btn);
		assertTrue(log.searchPopup.isShowing());
		click(log.searchPopup.getContentView(), R.id.call_no);
		later(100);
		assertTrue(!log.searchPopup.isShowing());
		assertEquals(1, log.callLogItems.size());
		assertEquals("未接", ((CallLogInfo) log.callLogItems.get(0)).getType());
		click(log.searchPopup.getContentView(), R.id.call_all);
		assertEquals(2, log.callLogItems.size());

		// A finished query with a null cursor is ignored and leaves the list as it was.
		new CallLogQueryHandler(log, resolver).onQueryComplete(0, null, null);
		assertEquals(2, log.callLogItems.size());
		// Leaving and re-entering the call log must leave exactly one CallLogObserver registered,
		// not one per visit; selecting module 2 on the parent removes it.
		click(container.menuView, R.id.btnmeunall);
		click(container.menuView, R.id.btnmeuncall);
		assertEquals(1, shadowOf(resolver).getContentObservers(CallLog.Calls.CONTENT_URI).stream().filter(o -> o instanceof CallLogObserver).count());
		((MideRo_3DThemeActivity) container.getParent()).selectModule(2);
		assertEquals(0, shadowOf(resolver).getContentObservers(CallLog.Calls.CONTENT_URI).stream().filter(o -> o instanceof CallLogObserver).count());
	}

	@Test
	public void callLogEntryDetailActions() {
		long alice = contact("Alice", "5550001");
		// Four incoming calls from Alice and one stranger's missed call 300 minutes back put
		// Alice's group first.
		for (int i = 0; i < 4; i++)
			call("5550001", "Alice", CallLog.Calls.INCOMING_TYPE, 100 + i);
		call("5550009", null, CallLog.Calls.MISSED_TYPE, 300);
		MideRo_3DThemeActivity.openedFromCall = true;
		PhoneCallLog log = tab(Harness.open(ContainerActivity.class));
		View alicesRow = expand(log, 0);
		click(alicesRow, R.id.child_call);
		assertEquals("tel:5550001", started().getDataString());
		click(alicesRow, R.id.child_message);
		assertEquals("smsto:5550001", started().getDataString());
		// A known contact's row hides add and shows detail, which opens the contact Uri built from
		// Alice's id.
		assertEquals(View.GONE, alicesRow.findViewById(R.id.child_add).getVisibility());
		click(alicesRow, R.id.child_detail);
		assertEquals("content://com.android.contacts/contacts/" + alice, started().getDataString());
		// The intent button opens a dialog listing each of Alice's four calls.
		click(alicesRow, R.id.child_intent_btn);
		AlertDialog all = ShadowAlertDialog.getLatestAlertDialog();
		ListView calls = (ListView) all.findViewById(R.id.one_calllog_list);
		assertEquals(4, calls.getAdapter().getCount());
		all.dismiss();

		// A stranger's row hides detail and offers add with the number as the phone extra; delete
		// then removes every call from that number in the provider and in the list.
		View strangersRow = expand(log, 1);
		assertEquals(View.GONE, strangersRow.findViewById(R.id.child_detail).getVisibility());
		click(strangersRow, R.id.child_add);
		Intent add = started();
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		assertEquals("5550009", add.getStringExtra("phone"));
		click(strangersRow, R.id.child_del);
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, count(CallLog.Calls.CONTENT_URI, "number = '5550009'"));
		assertEquals(1, log.callLogItems.size());
	}

	@Test
	public void frequentTopNumbersCallSmsEditOrAdd() {
		long alice = contact("Alice", "5550001");
		for (int i = 0; i < 3; i++)
			call("5550001", "Alice", CallLog.Calls.OUTGOING_TYPE, 10 + i);
		call("5550009", null, CallLog.Calls.INCOMING_TYPE, 5);
		// Five calls 31 days old are left out although no number has more calls, so age matters
		// before volume.
		for (int i = 0; i < 5; i++)
			call("5550007", null, CallLog.Calls.INCOMING_TYPE, 31 * 24 * 60 + i);
		ContainerActivity container = Harness.open(ContainerActivity.class);
		click(container, R.id.btnshowmenucon);
		click(container.menuView, R.id.btnmeunoften);
		OftenContainer often = tab(container);
		assertEquals(2, often.gridAdapter.getCount());
		// Alice's three calls rank above the stranger's one.
		assertEquals("Alice", often.contactNames.get(0));
		assertEquals("陌生号码", often.contactNames.get(1));

		View popup = often.callPopup.getContentView();
		tap((android.widget.GridView) often.findViewById(R.id.gridView1), 0);
		click(popup, R.id.btncall);
		assertEquals("tel:5550001", started().getDataString());
		click(popup, R.id.btnmessage);
		assertEquals("smsto:5550001", started().getDataString());
		click(popup, R.id.btnmodify);
		assertEquals("content://com.android.contacts/contacts/" + alice, started().getDataString());
		often.callPopup.dismiss();
		// For the stranger, the modify button becomes an insert with the number as the phone
		// extra.
		tap((android.widget.GridView) often.findViewById(R.id.gridView1), 1);
		click(popup, R.id.btnmodify);
		Intent add = started();
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		assertEquals("5550009", add.getStringExtra("phone"));
		// Selecting the frequent tab again must leave one observer on Phone.CONTENT_URI, not a
		// second one.
		click(container.menuView, R.id.btnmeunoften);
		assertEquals(1, shadowOf(resolver).getContentObservers(Phone.CONTENT_URI).size());
	}

	@Test
	public void groupsListCreateRenameDelete() {
		long alice = contact("Alice", "5550001");
		group("Family", alice);
		group("Work");
		ContainerActivity container = Harness.open(ContainerActivity.class);
		click(container.menuView, R.id.btnmeungroup);
		ContactGroupsActivity groups = tab(container);
		assertEquals(2, groups.groupAdapter.getCount());
		// Family has one member, and its label counts the membership rows.
		assertEquals("1 位联系人", text(groups.groupAdapter.getView(0, null, groups.groupList), R.id.peoplenum));

		// Create checks its input: an empty name toasts, an existing title toasts, and a new title
		// inserts a third group.
		click(groups, R.id.crebtn);
		assertTrue(groups.createPopup.isShowing());
		click(groups.createView, R.id.surebtn);
		assertEquals("请输入分组名称", ShadowToast.getTextOfLatestToast());
		groups.createEdit.setText("Work");
		click(groups.createView, R.id.surebtn);
		assertEquals("创建失败，组名已存在", ShadowToast.getTextOfLatestToast());
		groups.createEdit.setText("Friends");
		click(groups.createView, R.id.surebtn);
		assertEquals(3, count(Groups.CONTENT_URI, null));

		back(container);
		// Menu item 1 opens the rename popup filled with the current title; renaming to an
		// existing title is refused, and a new title updates the row.
		click(groups.groupAdapter.getView(0, null, groups.groupList), R.id.menubtn);
		dialogItem(1);
		assertEquals("Family", groups.createEdit.getText().toString());
		groups.createEdit.setText("Work");
		click(groups.createView, R.id.surebtn);
		assertEquals("修改失败，组名已存在", ShadowToast.getTextOfLatestToast());
		groups.createEdit.setText("Home");
		click(groups.createView, R.id.surebtn);
		assertEquals(1, count(Groups.CONTENT_URI, "title = 'Home'"));

		// Row 1 here is Work; menu item 4 and confirmation delete it, leaving two groups.
		click(groups.groupAdapter.getView(1, null, groups.groupList), R.id.menubtn);
		dialogItem(4);
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, count(Groups.CONTENT_URI, "title = 'Work'"));
		assertEquals(2, groups.groupAdapter.getCount());

		// With no provider for the contacts authority, the reload finds no groups and the empty
		// text shows.
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.ContactsContract.AUTHORITY, null);
		click(container.menuView, R.id.btnmeungroup);
		assertEquals(View.VISIBLE, groups.emptyText.getVisibility());
	}

	@Test
	public void groupMembersAddRemoveBulkSmsSelectAll() {
		long alice = contact("Alice", "5550001");
		long bob = contact("Bob", "5550002");
		contact("Carol", "5550003");
		long family = group("Family", alice);
		ContainerActivity container = Harness.open(ContainerActivity.class);
		click(container.menuView, R.id.btnmeungroup);
		ContactGroupsActivity groups = tab(container);
		// Tapping a group opens its members as a nested activity inside the groups module's own
		// activity manager.
		tap(groups.groupList, 0);
		ContactGroupInfo members = (ContactGroupInfo) groups.getLocalActivityManager().getCurrentActivity();
		assertEquals(1, members.contactAdapter.getCount());

		// Menu item 1 lists contacts not in the group, Bob then Carol; picking Bob updates the
		// confirm count, and confirming writes his membership row and returns to the group list.
		click(members, R.id.cre_btn);
		dialogItem(1);
		assertEquals(2, members.contactAdapter.getCount());
		tap(members.gridView, 0);
		assertEquals("确定(1)", members.confirmButton.getText().toString());
		click(members, R.id.conSureBtn);
		assertEquals(1, count(Data.CONTENT_URI, "raw_contact_id = " + bob + " AND data1 = '" + family + "'"));
		assertEquals(ContactGroupsActivity.class, tab(container).getClass());
		assertEquals("2 位联系人", text(groups.groupAdapter.getView(0, null, groups.groupList), R.id.peoplenum));

		tap(groups.groupList, 0);
		members = (ContactGroupInfo) groups.getLocalActivityManager().getCurrentActivity();
		click(members, R.id.cre_btn);
		// Item 0 is the bulk-message mode over both members: select-all toggles between 2 and 0,
		// and confirming sends one smsto Uri with each number followed by a comma.
		dialogItem(0);
		tap(members.gridView, 0);
		click(members, R.id.conSelectAllBtn);
		assertEquals("发信息(2)", members.confirmButton.getText().toString());
		click(members, R.id.conSelectAllBtn);
		assertEquals("发信息(0)", members.confirmButton.getText().toString());
		click(members, R.id.conSelectAllBtn);
		click(members, R.id.conSureBtn);
		assertEquals("smsto:5550001,5550002,", started().getDataString());
		// Select-all is clicked again after sending, which toggles the selection off before the
		// next mode.
		click(members, R.id.conSelectAllBtn);

		click(members, R.id.cre_btn);
		// Item 2 removes the picked member, deleting Alice's only membership row.
		dialogItem(2);
		tap(members.gridView, 0);
		click(members, R.id.conSureBtn);
		assertEquals(0, count(Data.CONTENT_URI, "raw_contact_id = " + alice + " AND mimetype = '" + GroupMembership.CONTENT_ITEM_TYPE + "'"));
	}

	@Test
	public void tabMenuSwitchesAndBackLeavesForTheRingOrTheGroupList() {
		long alice = contact("Alice", "5550001");
		group("Family", alice);
		ContainerActivity container = Harness.open(ContainerActivity.class);
		// The menu button shows the tab popup; back from a top-level tab sends a broadcast whose
		// action is back.
		click(container, R.id.btnshowmenucon);
		assertTrue(container.menuPopup.isShowing());
		click(container.menuView, R.id.btnmeuncall);
		assertEquals(PhoneCallLog.class, tab(container).getClass());
		click(container.menuView, R.id.btnmeunall);
		assertEquals(MyContainers.class, tab(container).getClass());
		back(container);
		assertEquals("back", lastBroadcast());

		click(container.menuView, R.id.btnmeungroup);
		ContactGroupsActivity groups = tab(container);
		// Back inside an open group first closes the nested member view and shows the list again
		// without a broadcast; only the next back broadcasts.
		tap(groups.groupList, 0);
		assertEquals(1, groups.groupLayout.getChildCount());
		// Cleared so that the null check sees only what the next back sends.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		back(container);
		assertEquals(0, groups.groupLayout.getChildCount());
		assertEquals(View.VISIBLE, groups.groupList.getVisibility());
		assertEquals(null, lastBroadcast());
		back(container);
		assertEquals("back", lastBroadcast());
	}

	@Test
	public void groupMemberWithSeveralNumbersCallsThePickedOne() {
		group("Family", contact("Bob", "5550002", "5550022"));
		ContainerActivity container = Harness.open(ContainerActivity.class);
		click(container.menuView, R.id.btnmeungroup);
		ContactGroupsActivity groups = tab(container);
		tap(groups.groupList, 0);
		ContactGroupInfo members = (ContactGroupInfo) groups.getLocalActivityManager().getCurrentActivity();
		// The member row shows the first number, and calling opens a picker with both numbers.
		assertEquals("5550002", text(members.contactAdapter.getView(0, null, members.gridView), R.id.number));
		tap(members.gridView, 0);
		click(members.callPopup.getContentView(), R.id.btncall);
		assertEquals(2, members.numberListView.getAdapter().getCount());
		tap(members.numberListView, 1);
		assertEquals("tel:5550022", started().getDataString());
	}

	@Test
	public void emptyCallLogOffersToAddTheTypedNumber() {
		MideRo_3DThemeActivity.openedFromCall = true;
		PhoneCallLog log = tab(Harness.open(ContainerActivity.class));
		// With no calls, the add-contact button shows and inserts the typed number as the phone
		// extra.
		View add = log.findViewById(R.id.creatcontant_btn);
		assertEquals(View.VISIBLE, add.getVisibility());
		log.dialEdit.setText("5550009");
		add.performClick();
		Intent intent = started();
		assertEquals(Intent.ACTION_INSERT, intent.getAction());
		assertEquals("5550009", intent.getCharSequenceExtra("phone").toString());
	}

	@Test
	public void callTimesReadTodayYesterdayOrTheDate() {
		long now = System.currentTimeMillis();
		// Calls made now, one day back and three days back must read as today, yesterday and a
		// yyyy-MM-dd date.
		call("5550001", null, CallLog.Calls.INCOMING_TYPE, 0);
		call("5550002", null, CallLog.Calls.INCOMING_TYPE, 24 * 60);
		call("5550003", null, CallLog.Calls.INCOMING_TYPE, 3 * 24 * 60);
		MideRo_3DThemeActivity.openedFromCall = true;
		PhoneCallLog log = tab(Harness.open(ContainerActivity.class));
		assertTrue(((CallLogInfo) log.callLogItems.get(0)).getTime().startsWith("今天  "));
		assertTrue(((CallLogInfo) log.callLogItems.get(1)).getTime().startsWith("昨天  "));
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(now - 3 * 86400000L)),
				((CallLogInfo) log.callLogItems.get(2)).getTime().substring(0, 10));
	}

	/** A row's photo load by number, started on a thread of a group of its own, which is returned. */
	private static ThreadGroup loadPhoto(final ContactPhotoLoader loader, final LoadCallback callback)
			throws InterruptedException {
		// Threads started from inside the load join their creator's group, so this new group lets
		// finish() watch all of them.
		ThreadGroup group = new ThreadGroup("photo");
		Thread row = new Thread(group, new Runnable() {
			public void run() {
				loader.loadByNumber(0, RuntimeEnvironment.getApplication(), "5551234", callback);
			}
		});
		row.start();
		// join waits only for this starter thread; threads it started in the group may still be
		// running.
		row.join();
		return group;
	}

	/** Waits up to 2 s for the group's load to end, then delivers its answers. */
	private static void finish(ThreadGroup group) throws InterruptedException {
		// Stops once the group has no active threads, then settles so callbacks posted to the main
		// looper run.
		for (int i = 0; i < 200 && group.activeCount() > 0; i++)
			Thread.sleep(10);
		settle();
	}

	@Test
	public void photoLoadAnswersOnceAndAScrollsEndWakesIt() throws Exception {
		contact("张三", "5551234");
		// An array cell lets the anonymous callback count answers; success and failure each count
		// as one.
		final int[] answers = new int[1];
		LoadCallback callback = new LoadCallback() {
			public void onLoaded(Integer id, Drawable drawable) {
				answers[0]++;
			}

			public void onLoadFailed(Integer id) {
				answers[0]++;
			}
		};
		ContactPhotoLoader loader = new ContactPhotoLoader();
		finish(loadPhoto(loader, callback));
		// Exactly one answer per load, never both callbacks.
		assertEquals(1, answers[0]);

		// A load started while the list scrolls waits, and the scroll's end wakes it, even when
		// it comes just before the load begins to wait.
		loader.pause();
		ThreadGroup group;
		synchronized (ReflectionHelpers.getField(loader, "lock")) {
			group = loadPhoto(loader, callback);
			// enumerate copies the group's live thread into the array, and the loop spins until
			// that thread is BLOCKED on the lock's monitor.
			Thread[] load = new Thread[1];
			group.enumerate(load);
			while (load[0].getState() != Thread.State.BLOCKED)
				Thread.sleep(1);
			loader.resume();
		}
		finish(group);
		assertEquals(2, answers[0]);
	}

	@Test
	public void callTimesCountLocalDaysInTheZone() {
		java.util.TimeZone zone = java.util.TimeZone.getDefault();
		// Fixes a zone with a known offset, and finally restores the old default so other tests
		// keep theirs.
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			long now = System.currentTimeMillis();
			// Minutes since local midnight: now plus the zone offset, modulo one day in ms,
			// divided by 60000; e.g. 09:30 local gives 570. A call that many minutes back falls at
			// or just after midnight today, and one minute more falls yesterday.
			long sinceMidnight = (now + java.util.TimeZone.getDefault().getOffset(now)) % 86400000L / 60000;
			call("5550001", null, CallLog.Calls.INCOMING_TYPE, sinceMidnight);
			call("5550002", null, CallLog.Calls.INCOMING_TYPE, sinceMidnight + 1);
			MideRo_3DThemeActivity.openedFromCall = true;
			PhoneCallLog log = tab(Harness.open(ContainerActivity.class));
			assertTrue(((CallLogInfo) log.callLogItems.get(0)).getTime().startsWith("今天  "));
			assertTrue(((CallLogInfo) log.callLogItems.get(1)).getTime().startsWith("昨天  "));
			// The expanded detail rows must use the same local-day rule as the list entries.
			assertTrue(text(expand(log, 0), R.id.tv_childtime1).startsWith("今天  "));
			assertTrue(text(expand(log, 1), R.id.tv_childtime1).startsWith("昨天  "));
		} finally {
			java.util.TimeZone.setDefault(zone);
		}
	}

	@Test
	public void searchKeyIsTheUpperFirstLatinLetterElseHash() {
		// Leading spaces are skipped and the letter upper-cased; a Chinese or digit first
		// character, a blank string and null each give #.
		assertEquals("Z", MyContainers.getSearchKey("  zhang"));
		assertEquals("#", MyContainers.getSearchKey("张三"));
		assertEquals("#", MyContainers.getSearchKey("9ine"));
		assertEquals("#", MyContainers.getSearchKey(" "));
		assertEquals("#", MyContainers.getSearchKey(null));
	}
}
