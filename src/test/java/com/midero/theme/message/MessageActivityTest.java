/*
 * Robolectric tests of the message module. Each test fills the emulated SMS and contacts providers
 * through sms and contact, then opens the module with open, which waits for the list's fly-in
 * timer to clear. It then drives MessageListView with synthetic touches from drag and checks the
 * chain of MessageItem rows. The activity field is set only by open, so menu and tapFirst work
 * only after it. tapFirst pauses the parent screen so that a test can later resume it with the
 * same Instrumentation; the list's reaction to coming back from the composer is checked on that
 * resume.
 */
package com.midero.theme.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.midero.theme.Harness;
import com.midero.theme.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
	private ContentResolver resolver;
	private MessageActivity activity;
	/**
	 * Used only to call the parent activity's lifecycle callbacks directly: pause in tapFirst,
	 * resume in the tests.
	 */
	private final Instrumentation instrumentation = new Instrumentation();

	@Before
	public void setUp() {
		Harness.behindGate();
		// Rows inserted through this resolver go into the providers of the Robolectric application
		// that the module runs in.
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	/** A message as the phone's telephony puts it in; box is inbox or sent. */
	private void sms(String box, String address, String body, long date) {
		ContentValues v = new ContentValues();
		v.put("address", address);
		v.put("body", body);
		v.put("date", date);
		resolver.insert(Uri.parse("content://sms/" + box), v);
	}

	/** A contact as the phone's contacts app puts it in: a raw contact, its name and numbers. */
	private void contact(String name, String... numbers) {
		ContentValues v = new ContentValues();
		v.putNull(ContactsContract.RawContacts.ACCOUNT_NAME);
		// The raw contact's id is the last path segment of the returned URI; the name row and the
		// phone rows below attach to it through RAW_CONTACT_ID.
		long raw = Long.parseLong(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, v).getLastPathSegment());
		// Cleared so that the null account name does not go into the data rows.
		v.clear();
		v.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
		v.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		v.put(StructuredName.DISPLAY_NAME, name);
		resolver.insert(ContactsContract.Data.CONTENT_URI, v);
		// The same ContentValues is reused, so each phone row keeps RAW_CONTACT_ID; Phone.NUMBER
		// and StructuredName.DISPLAY_NAME name the same data column, so the number replaces the
		// name.
		for (String number : numbers) {
			v.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			v.put(Phone.NUMBER, number);
			resolver.insert(ContactsContract.Data.CONTENT_URI, v);
		}
	}

	/** The module opened, its fly-in done. */
	private MessageListView open() throws InterruptedException {
		activity = Harness.open(MessageActivity.class);
		MessageListView view = activity.listView;
		// Polls up to 100 times, 60 ms apart (about 6 s of real time), idling the main looper so
		// the timer's callbacks run; the assert fails the test if the view never clears its timer.
		for (int i = 0; i < 100 && view.timer != null; i++) {
			Thread.sleep(60);
			idle();
		}
		assertNull(view.timer);
		return view;
	}

	private static void idle() {
		// Runs every task on the paused main looper that is already due, without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MessageItem item(MessageListView view, int i) {
		return (MessageItem) view.getChain().getElement(i);
	}

	/** A finger put down at y and moved by each step, 20 ms apart, then lifted. */
	private static void drag(View view, float x, float y, float... steps) {
		// Past the double-tap window of a tap before.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Every event shares down time t. Each move adds 20 ms to t and the step to y before the
		// event is built, so steps 20, 20 from y 150 send moves at 170 and 190 and lift at 190, 20
		// ms after the last move. With no steps this is a tap.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (float step : steps)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, MotionEvent.ACTION_MOVE, x, y += step, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A tap on the round menu button as MessageListView draws it, then on one of the menu's buttons. */
	private void menu(MessageListView view, int button) {
		// y is midway between the fifth and sixth item positions, and x is half the menu bitmap's
		// width left of the screen's right edge; the test takes the round button to be drawn
		// there.
		int y = (MessageItem.positions[4].y + MessageItem.positions[5].y) / 2;
		drag(view, MessageListView.getScreenRect().right - view.menuBitmap.getWidth() / 2, y);
		// Fails here, before any menu button is clicked, if the tap missed the round button.
		assertTrue(activity.menuPopup.isShowing());
		activity.menuPopup.getContentView().findViewById(button).performClick();
	}

	/** A tap on the first conversation: the composer it opens puts the main screen behind it. */
	private Intent tapFirst(MessageListView view) {
		Rect r = item(view, 0).getItemRect();
		drag(view, r.left + r.width() / 3, r.centerY());
		// composer takes the started intent off the application's queue and checks it is
		// ACTION_SENDTO. Pausing the parent afterwards stands for leaving for the composer, so a
		// later resume plays the return from it.
		Intent intent = composer();
		instrumentation.callActivityOnPause(activity.getParent());
		return intent;
	}

	private static Intent composer() {
		// getNextStartedActivity removes the intent it returns, so each call sees the next one
		// started.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		return intent;
	}

	@Test
	public void listsConversationsNewestFirstAndScrolls() throws Exception {
		contact("Ann", "5550001");
		long now = System.currentTimeMillis();
		sms("inbox", "5550001", "old", now - 50000);
		sms("sent", "5550002", "to Bo", now - 40000);
		sms("inbox", "5550001", "lunch?", now - 30000);
		sms("inbox", "5550003", "hi", now - 20000);
		MessageListView view = open();
		// Four messages make three conversations, ordered by each one's latest date: 5550003 at
		// now-20000, Ann's 5550001 at now-30000 and the sent 5550002 at now-40000.
		assertEquals(3, view.getChain().getSize());
		assertEquals("5550003", item(view, 0).getTitle());
		MessageItem ann = item(view, 1);
		// The title is the contact's name where the address matches a contact's number; otherwise
		// it is the bare address, as with item 0.
		assertEquals("Ann", ann.getTitle());
		// Ann's count is 2 for her two inbox messages, and the body is the later one.
		assertEquals("2", ann.getCount());
		assertEquals("lunch?", ann.getBody());
		// A conversation holding only a sent message counts 0.
		assertEquals("0", item(view, 2).getCount());
		assertEquals("to Bo", item(view, 2).getBody());
		// Drawn with their badge, date and body.
		view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));

		// A downward drag of two 20 px steps from y 150 moves Ann down the screen, and she is
		// still one index after the first element of the chain.
		int top = ann.offsetY;
		drag(view, 100, 150, 20, 20);
		assertEquals(ann.getIndex(), item(view, 0).getIndex() + 1);
		assertTrue(ann.offsetY > top);
		// A fast flick upwards goes on scrolling after the finger is lifted.
		for (int i = 4; i < 9; i++)
			sms("inbox", "555000" + i, "more", now - 60000 - i);
		// Three 60 px upward moves 20 ms apart; the activity's fling timer must still be running
		// once the finger is lifted.
		drag(view, 100, 300, -60, -60, -60);
		assertNotNull(activity.flingTimer);
		int lifted = item(view, 0).getIndex();
		// Up to 50 polls, 100 ms apart, for the fling timer to clear.
		for (int i = 0; i < 50 && activity.flingTimer != null; i++) {
			Thread.sleep(100);
			idle();
		}
		assertNull(activity.flingTimer);
		assertTrue(item(view, 0).getIndex() < lifted);
		// A harder flick past the end: the list comes back with its last conversation in slot 4.
		drag(view, 100, 500, -100, -100, -100);
		for (int i = 0; i < 50 && activity.flingTimer != null; i++) {
			Thread.sleep(100);
			idle();
		}
		// Item 7 is the last of the eight conversations; after the overshoot it must sit at index
		// 4.
		assertEquals(4, item(view, 7).getIndex());
	}

	@Test
	public void tapOpensComposerAndClearsUnreadOnReturn() throws Exception {
		sms("inbox", "5550007", "one", 1000);
		sms("inbox", "5550007", "two", 2000);
		MessageListView view = open();
		MessageItem item = item(view, 0);
		assertEquals("2", item.getCount());
		// The composer is addressed to smsto: followed by the conversation's address.
		assertEquals(Uri.parse("smsto:5550007"), tapFirst(view).getData());
		// The tapped conversation is drawn marked, frame after frame, where it is.
		Rect at = new Rect(item.getItemRect());
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		view.draw(canvas);
		// Two frames drawn after the tap leave the marked item's rect unchanged.
		assertEquals(at, item.getItemRect());
		// The resume stands for the return from the composer: the unread count drops to 0 and
		// MessageListView.selected is cleared.
		instrumentation.callActivityOnResume(activity.getParent());
		assertEquals("0", item.getCount());
		assertNull(MessageListView.selected);
	}

	@Test
	public void newSmsRefreshesTheList() throws Exception {
		sms("inbox", "5550001", "first", 1000);
		MessageListView view = open();
		assertEquals(1, view.getChain().getSize());
		sms("inbox", "5550002", "news", 2000);
		// Idling delivers the provider's change notification, so the list reloads with the new,
		// later message at the top.
		idle();
		assertEquals(2, view.getChain().getSize());
		assertEquals("news", item(view, 0).getBody());
	}

	@Test
	public void menuComposesAndSearchesTitlesThenBodies() throws Exception {
		sms("inbox", "5550001", "see you at lunch", 1000);
		sms("inbox", "5550002", "ok", 2000);
		MessageListView view = open();
		menu(view, R.id.btnnewmess);
		// The new-message button opens a composer with an empty smsto: address.
		assertEquals(Uri.parse("smsto:"), composer().getData());

		menu(view, R.id.btnserchmess);
		assertEquals(View.VISIBLE, activity.searchView.getVisibility());
		// Typing filters titles as the text changes: 5550002 leaves its one conversation.
		activity.searchInput.setText("5550002");
		assertEquals(1, view.getChain().getSize());
		assertEquals("ok", item(view, 0).getBody());
		// No title contains "lunch", so typing alone shows nothing; the search button then also
		// matches bodies and finds the first message.
		activity.searchInput.setText("lunch");
		assertEquals(0, view.getChain().getSize());
		activity.searchView.findViewById(R.id.btnserchmess).performClick();
		assertEquals(1, view.getChain().getSize());
		assertEquals("see you at lunch", item(view, 0).getBody());
		activity.searchInput.setText("dinner");
		// "dinner" matches neither titles nor bodies, so the list empties and a toast says so.
		activity.searchView.findViewById(R.id.btnserchmess).performClick();
		assertEquals(0, view.getChain().getSize());
		assertEquals("搜索完毕，没有结果可显示！", ShadowToast.getTextOfLatestToast());

		// The end button hides the bar and brings back both conversations, newest first.
		activity.searchView.findViewById(R.id.btnendmesgsearch).performClick();
		assertEquals(View.INVISIBLE, activity.searchView.getVisibility());
		assertEquals(2, view.getChain().getSize());
		assertEquals("ok", item(view, 0).getBody());

		// 查找 again while a search shows hides the bar and ends the search too.
		menu(view, R.id.btnserchmess);
		activity.searchInput.setText("5550002");
		assertEquals(1, view.getChain().getSize());
		menu(view, R.id.btnserchmess);
		assertEquals(View.INVISIBLE, activity.searchView.getVisibility());
		assertEquals(2, view.getChain().getSize());
	}

	@Test
	public void contactPickerSendsToTheSelectedNumbers() throws Exception {
		contact("Ann", "111", "112");
		contact("Bob", "222");
		contact("Cy", "333");
		sms("inbox", "222", "hi", 1000);
		MessageListView view = open();
		menu(view, R.id.btnmessgaes);
		assertEquals(View.VISIBLE, activity.sendView.getVisibility());
		GridView grid = activity.contactGrid;
		// Idles 100 ms of looper time so that the grid's adapter is filled before it is counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// A row each contact, whatever its count of numbers.
		assertEquals(3, grid.getAdapter().getCount());
		// Send with nothing selected only shows a toast.
		activity.sendButton.performClick();
		assertEquals("未选择联系人", ShadowToast.getTextOfLatestToast());

		// Ann's row by a tap on it, Cy's by its checkbox.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		grid.getChildAt(2).findViewById(R.id.checkbox).performClick();
		// The send button's label carries the count of selected rows, here Ann's and Cy's.
		assertEquals("发信息(2)", activity.sendButton.getText().toString());
		activity.sendButton.performClick();
		// The numbers are joined in row order, with each one followed by a comma, Ann's two before
		// Cy's one.
		assertEquals(Uri.parse("smsto:111,112,333,"), composer().getData());

		// Select all adds Bob, so his 222 falls between Ann's and Cy's numbers.
		activity.selectAllButton.performClick();
		assertEquals("发信息(3)", activity.sendButton.getText().toString());
		activity.sendButton.performClick();
		assertEquals(Uri.parse("smsto:111,112,222,333,"), composer().getData());
	}

	@Test
	public void conversationsPastTheFirstScreenLoadAfterIt() throws Exception {
		// Eleven conversations, 555010 to 555020, one message each, dated 10 s to 20 s.
		for (int i = 10; i < 21; i++)
			sms("inbox", "5550" + i, "n" + i, i * 1000);
		MessageListView view = open();
		// Only the first screen is loaded at open; the rest arrives later, so the test polls until
		// all 11 are in the chain.
		for (int i = 0; i < 50 && view.getChain().getSize() < 11; i++) {
			Thread.sleep(100);
			idle();
		}
		assertEquals(11, view.getChain().getSize());
		assertEquals("n20", item(view, 0).getBody());
		assertEquals("n10", item(view, 10).getBody());
		// A new message loads the first screen again, then the rest on the loading thread, which
		// waits while the UI thread is at work on the list.
		synchronized (view) {
			sms("inbox", "555021", "n21", 21000);
			idle();
			Thread.sleep(500);
			// While the test holds the view's monitor, only the first screen of 9 conversations is
			// in the chain, even after half a second.
			assertEquals(9, view.getChain().getSize());
		}
		// Once the monitor is released the loading thread adds the rest, reaching 12 with n21
		// first.
		for (int i = 0; i < 50 && view.getChain().getSize() < 12; i++) {
			Thread.sleep(100);
			idle();
		}
		assertEquals(12, view.getChain().getSize());
		assertEquals("n21", item(view, 0).getBody());
	}

	@Test
	public void conversationDeletedInTheComposerLeavesTheList() throws Exception {
		sms("inbox", "5550001", "a", 1000);
		sms("inbox", "5550002", "b", 2000);
		MessageListView view = open();
		tapFirst(view);
		// The conversation is deleted while the parent is paused, and the resume that follows
		// drops it from the list.
		resolver.delete(Uri.parse("content://sms"), "address = ?", new String[] { "5550002" });
		instrumentation.callActivityOnResume(activity.getParent());
		assertEquals(1, view.getChain().getSize());
		assertEquals("a", item(view, 0).getBody());
	}
}
