package com.midero.theme.message;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.midero.theme.R;
import com.midero.theme.dialog.ThemeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class MessageActivity extends Activity implements View.OnTouchListener,
		AdapterView.OnItemClickListener, Runnable {
	/**
	 * Maps each checked grid position to that contact's phone number; onItemClick adds and removes
	 * entries.
	 */
	Map selectedNumbers = new HashMap();
	View searchView;
	View sendView;
	private GestureDetector gestureDetector;
	MessageListView listView;
	private Bitmap backgroundBitmap;
	public static int flingSpeed = 0;
	/**
	 * When set, the next ACTION_UP in onTouch resets the list's scale even if the gesture detector
	 * did not consume the event.
	 */
	public static boolean needsScaleReset = false;
	private static boolean sendingEnabled = true;
	private static boolean firstUpdate = true;
	EditText searchInput;
	private ImageButton newMessageButton;
	private ImageButton messagesButton;
	boolean searchOpen;
	DismissMenuTask dismissMenuTask;
	/**
	 * Receives both the fling timer ticks and the SMS observer's notifications.
	 */
	Handler smsHandler = new FlingHandler(this);
	AsyncQueryHandler queryHandler;
	private static int pendingCount;
	Handler mainHandler;
	private MessageObserver smsObserver;
	/**
	 * Static, so it outlives any one instance; onDestroy removes its children.
	 */
	private static FrameLayout rootLayout;
	/**
	 * Stays null until a fling starts; onDestroy checks for null before cancelling it.
	 */
	Timer flingTimer = null;
	PopupWindow menuPopup;
	private View menuView;
	
	Button sendButton;
	Button selectAllButton;
	GridView contactGrid;
	Bitmap defaultPhoto;
	private final int maxSelection = 3;
	boolean searchRunning = false;
	/**
	 * Contact ids matched as trimmed strings in onItemClick; its size is added to the adapter's
	 * checked count for the send label.
	 */
	ArrayList selectedIds = new ArrayList();
	ContactGridAdapter contactAdapter;
	List contacts = new ArrayList();
	/**
	 * One ContentValues per grid position, read by the keys "conid" and "number", so its order
	 * must match the grid's positions.
	 */
	List contactValues = new ArrayList();
	boolean selectAllNext = true;

	private ImageButton searchSubmitButton;

	private ImageButton endSearchButton;

	private ImageButton menuSearchButton;

	static final String[] CONTACT_PROJECTION = { "display_name", "data1",
			"photo_id", "contact_id", "sort_key", "raw_contact_id"};

	/**
	 * Replaces the adapter, so the check states the old adapter held are dropped with it.
	 */
	static void updateContactGrid(MessageActivity activity, List list) {
		activity.contactAdapter = new ContactGridAdapter(activity, activity, list);
		activity.contactGrid.setAdapter(activity.contactAdapter);
	}

	/**
	 * First tick runs at once, then every 200 ms. flingTimer starts null and must be set before
	 * this is called.
	 */
	static void scheduleFling(MessageActivity activity) {
		// Scheduling onto a Timer that onDestroy has already cancelled throws
		// IllegalStateException.
		activity.flingTimer.schedule(new FlingTimerTask(activity), 0L, 200L);
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Uri uri = Uri.parse("content://sms/");
	    smsObserver = new MessageObserver(this, smsHandler);
	    super.getContentResolver().registerContentObserver(uri, true, smsObserver);
		gestureDetector = new GestureDetector(this, new GestureHandler(this));
		
		menuView = getLayoutInflater().inflate(R.layout.pop_message_menu, null);  
	    // Created non-focusable, so the popup does not take key input from the activity.
	    menuPopup = new PopupWindow(menuView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
	   	   
		newMessageButton = (ImageButton) menuView.findViewById(R.id.btnnewmess); //新信息按钮
		newMessageButton.setOnClickListener(new NewMessageListener(this));
		
		menuSearchButton = (ImageButton) menuView.findViewById(R.id.btnserchmess); //查找信息按钮
		menuSearchButton.setOnClickListener(new SearchToggleListener(this));
		
		messagesButton = (ImageButton) menuView.findViewById(R.id.btnmessgaes); //消息列表按钮
		messagesButton.setOnClickListener(new ContactPickListener(this)); //注册消息列表按钮事件监听
		 
		mainHandler = new Handler();
		dismissMenuTask = new DismissMenuTask(this);
		listView = new MessageListView(this, null);
		
		// This must run before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		listView.setLongClickable(true);
		listView.setOnTouchListener(this);
		rootLayout = new FrameLayout(this);
		searchView = getLayoutInflater().inflate(R.layout.serchpop, null);	//获取搜索布局
		sendView = getLayoutInflater().inflate(R.layout.sendmesgs, null);
		android.widget.FrameLayout.LayoutParams wrapParams = new android.widget.FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Wrap-size params are for the search bar; fill params are for the list and the send
		// panel.
		android.widget.FrameLayout.LayoutParams fillParams = new android.widget.FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		backgroundBitmap = MessageListView.decodeBitmap(this,
				R.drawable.jw_contact);

		BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),
				backgroundBitmap);
		sendView.setBackgroundDrawable(bitmapDrawable);
		// Later children draw on top, so sendView covers searchView, which covers listView.
		rootLayout.addView(listView, fillParams);
		rootLayout.addView(searchView, wrapParams);
		rootLayout.addView(sendView, fillParams);
		searchSubmitButton = (ImageButton) searchView
				.findViewById(R.id.btnserchmess);	//获取消息搜索按钮
		endSearchButton = (ImageButton) searchView
				.findViewById(R.id.btnendmesgsearch);
		searchInput = (EditText) searchView.findViewById(R.id.serchmessage);	//搜索输入框
		// Both overlays start hidden, so only the list shows at first.
		searchView.setVisibility(View.INVISIBLE);	//先隐藏搜索界面
		sendView.setVisibility(View.INVISIBLE);
		// The send and select-all buttons and the grid live inside sendView, so the findViewById
		// calls below only work after the content is set.
		setContentView(rootLayout);
		searchInput.setOnKeyListener(new SearchKeyListener(this)); //为搜索输入框注册按键事件监听
		searchInput.addTextChangedListener(new SearchTextWatcher(this)); //为搜索输入框注册文本更改事件监听
		searchSubmitButton.setOnClickListener(new SearchClickListener(this)); //为搜索按钮注册事件监听
		endSearchButton.setOnClickListener(new CloseSearchListener(this)); //为结束搜索按钮注册事件监听
		defaultPhoto = BitmapFactory.decodeResource(getResources(),
				R.drawable.photo);
		
		sendButton = (Button) findViewById(R.id.conSureBtn); //发信息按钮
		selectAllButton = (Button) findViewById(R.id.conSelectAllBtn);
		sendButton.setVisibility(View.VISIBLE);
		selectAllButton.setVisibility(View.VISIBLE);
		// onItemClick rebuilds this label from its first three characters, so the prefix must stay
		// exactly three characters long.
		sendButton.setText("发信息(0)"); //设置SEND按钮中显示文本   "发信息(0)"
		selectAllButton.setText("全部选择"); 
		contactGrid = ((GridView) findViewById(R.id.grid_view));
		// Integer math multiplies first: on a 1920-pixel-high display the grid gets 1920 * 8 / 12
		// = 1280 pixels.
		contactGrid.getLayoutParams().height = getWindowManager()
				.getDefaultDisplay().getHeight() * 8 / 12;
		contactGrid.setOnItemClickListener(this);
		sendButton.setOnClickListener(new SendSmsListener(this));	//SEND按钮注册事件监听
		selectAllButton.setOnClickListener(new SelectAllListener(this));
	}
	
	protected void onDestroy() {
		super.onDestroy();
		Log.i("cjw", "--- 执行了MessageActivity onDestroy..."); 
		// The timer is null if no fling ever ran.
		if (flingTimer != null) {
			flingTimer.cancel();
		}
		listView.release();

		if (smsObserver != null){
			super.getContentResolver().unregisterContentObserver(smsObserver);
		}
		
		if (defaultPhoto != null && !defaultPhoto.isRecycled()) {
			defaultPhoto.recycle();
			defaultPhoto = null;
		}
		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			backgroundBitmap.recycle();
		}

		ThemeHelper.release();
		menuPopup.dismiss();
		rootLayout.removeAllViews();
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The checkbox state is flipped by the click on the cell and then mirrored into the
		// adapter under the clicked position.
		CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
		checkbox.toggle();
		contactAdapter.checkStates.put(position, checkbox.isChecked());
		if (!checkbox.isChecked()){
			// On uncheck, any stored id equal to this contact's conid is dropped, then the
			// position leaves the checked map and the number map.
			for (int k = 0; k < selectedIds.size(); k++)
				if (((Long) selectedIds.get(k)).toString().trim().equals(((ContentValues)contactValues.get(position)).getAsLong("conid").toString().trim()))
					selectedIds.remove(k);
			contactAdapter.checkedIds.remove(Integer.valueOf(position));
			selectedNumbers.remove(Integer.valueOf(position));
		} else {
			// On check, the contact's id and number are stored under its grid position.
			contactAdapter.checkedIds.put(position, ((ContentValues)contactValues.get(position)).getAsLong("conid"));
			selectedNumbers.put(position, ((ContentValues)contactValues.get(position)).getAsString("number"));
		}
		// The count is stored ids plus checked positions: two stored ids and one checked cell turn
		// "发信息(0)" into "发信息(3)".
		sendButton.setText((new StringBuilder())
				.append(sendButton.getText().subSequence(0, 3).toString().trim())
				.append("(").append(selectedIds.size() + contactAdapter.checkedIds.size())
				.append(")").toString());
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays false for Back, so the method reports the key as unhandled even after closing a
		// view.
		boolean handled = false;
		// Back never reaches super, so it closes the send view first, then the search, and never
		// finishes the activity here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (sendView.isShown()){
				Log.i("cjw", "KeyEvent.KEYCODE_BACK  view_SendMesgs");
				// Closing the send view resets the label count to zero and shows the list again.
				sendButton.setText("发信息(0)");
				sendView.setVisibility(View.INVISIBLE);
				listView.setVisibility(View.VISIBLE);
			} else if (MessageListView.searching) {
				Log.i("cjw", "KeyEvent.KEYCODE_BACK");
				// The soft keyboard is hidden only when the input method is active, then the
				// search bar is hidden and the list's search is reset.
				InputMethodManager inputmethodmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputmethodmanager.isActive()){
					inputmethodmanager.hideSoftInputFromWindow(searchInput.getApplicationWindowToken(), 0);
				}
				searchView.setVisibility(View.INVISIBLE);
				listView.resetSearch();
			} 
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	protected void onResume() {
		super.onResume();
		// The theme background is reapplied on every resume.
		ThemeHelper.applyBackground(this, 2, R.drawable.jw_message, listView);
		// If an item was opened outside a search, its unread count is set to "0" and deleted items
		// are removed from the list.
		if ((MessageListView.selected != null) && !MessageListView.searching) {
			((MessageItem) MessageListView.selected.value).setCount("0");
			listView.removeDeleted();
		}
		// Clearing the selection makes the update above run once per opened item.
		MessageListView.selected = null;
		listView.invalidate(MessageListView.getListRect());
	}

	public boolean onTouch(View view, MotionEvent event) {
		boolean handled = gestureDetector.onTouchEvent(event);
		// After a consumed gesture, or while a scale reset is pending, lifting the finger scrolls
		// the chain back and redraws the list, and the pending flag is cleared.
		if ((handled || needsScaleReset) && event.getAction() == MotionEvent.ACTION_UP) {
			Log.i("cjw", "ScaleMesgItemPos in onTouch"); 
			listView.scrollChain(0.0F, 1);
			listView.invalidate(MessageListView.getListRect());
			needsScaleReset = false;
		}
		// While a search runs, any touch hides the keyboard; otherwise an open search bar is
		// hidden and marked closed.
		if (MessageListView.searching) {
			InputMethodManager inputmethodmanager = (InputMethodManager) view
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputmethodmanager.isActive()) {
				inputmethodmanager.hideSoftInputFromWindow(
						view.getApplicationWindowToken(), 0);
			}
		} else if (searchOpen && !MessageListView.searching) {
			searchView.setVisibility(View.INVISIBLE);
			searchOpen = false;
		}
		// Returning the detector's result lets touches it did not consume reach the list's own
		// touch handling.
		return handled;
	}

	public void run() {
	}

}
