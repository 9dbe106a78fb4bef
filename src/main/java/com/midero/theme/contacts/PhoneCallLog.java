/*
 * Activity for the call log screen with a dial pad. onCreate builds a keypad popup whose keys edit
 * dialEdit at the cursor, plus a popup of call-type filters and an expandable list that
 * CallLogLoadTask fills. queryCallLog starts asynchronous grouped call log queries through
 * CallLogQueryHandler, choosing them from the typed digits, a pending typeFilter, or neither.
 * loadCallDetails synchronously reads the full history of one number into filteredItems. Refreshes
 * are driven by messages to messageHandler and by a content observer that is registered in
 * onResume and removed in onDestroy.
 */
package com.midero.theme.contacts;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midero.theme.R;
import com.midero.theme.dialog.ThemeHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.TimerTask;

/**
 * 电话主界面
 */
public class PhoneCallLog extends Activity implements OnClickListener,  
        OnFocusChangeListener, OnItemClickListener {      
    /**
     * Inflated once in onCreate; it is the keypad popup's content and holds every key button
     * below.
     */
    private View keypadView;
    
    /**当前日期(天)*/
    long epochDay;
    /**数字键盘*/
    PopupWindow keypadPopup;
    private Button key1Button;
    private Button key2Button;
    private Button key3Button;
    private Button key4Button;
    private Button key5Button;
    private Button key6Button;
    private Button key7Button;
    private Button key8Button;
    private Button key9Button;
    private Button key0Button;
    private Button hashButton;
    private Button dialButton;
    private Button starButton;
    private Button smsButton;
    private Button hideKeypadButton;
    private Button backspaceButton;
    EditText dialEdit;  
    /**搜索*/
    ImageView searchButton;
    /**筛选(搜索面板)*/
	PopupWindow searchPopup;
	/**搜索*/
	private View searchPanel;

    /**
     * Set to this activity in onCreate, and onResume registers the observer through it, so
     * onCreate must run first.
     */
    Context appContext = null;
    // Query parameters for the cursor 
    static final String[] projection = {
        Calls.NUMBER,           // 0
        Calls.CACHED_NAME,      // 1
        Calls.TYPE,             // 2
        Calls.DATE              // 3
    };
    /**
     * Starts at -1. It is static, so one value is shared by every instance of this activity within
     * the process.
     */
    static int expandedGroup = -1;
    /**通话记录列表*/
    ExpandableListView logList;
    /**通话记录容器*/
    ArrayList callLogItems = new ArrayList();
    
    /**单个号码的通话详情*/
    ArrayList<CallLogInfo> filteredItems = new ArrayList<CallLogInfo>();  
    /**按类型筛选时的通话类型*/
    String typeFilter = "";
    Long selectedContactId;
    
    private RelativeLayout callLogLayout;
    
    LinearLayout callLayout;
    LinearLayout messageLayout;
    LinearLayout detailLayout;
    LinearLayout addLayout;
    LinearLayout deleteLayout;
    
    /**通话记录列表适配器*/
    CallLogExpandableAdapter adapter;
    /**定时器 */
    TimerTask dismissTask;
    
    int lengthBeforeEdit = 0;
    
    /**常量，每天的毫秒数*/
    private final long dayMillis = (long) 24*60*60*1000;

    /** Whole local days since the epoch: the zone's offset is added before dividing. */
    final long localDay(long millis) {
        // getOffset(millis) includes daylight saving for that instant. In UTC+8, 60 000 000 ms
        // (day 0 in UTC) becomes (60 000 000 + 28 800 000) / 86 400 000 = local day 1.
        return (millis + TimeZone.getDefault().getOffset(millis)) / dayMillis;
    }
    
    /**
     * Decoded once in onCreate and recycled in onDestroy, so it lives as long as the activity.
     */
    Bitmap photoBitmap;
    private CallLogObserver callLogObserver;
    String pendingNumber;
    /**查询句柄*/
    private AsyncQueryHandler queryHandler;

    /**在光标处插入字符*/
    private void insertDigit(String number) {
        // The digit goes in at the selection start; any selected text is kept after it. Inserting
        // "5" into "123" with the cursor at 2 gives "1253" with the cursor at 3.
        int cursor_startIndex = dialEdit.getSelectionStart();           
        Editable editable = dialEdit.getText();         
        editable.insert(cursor_startIndex, number);             
        // setText replaces the content and the old cursor position with it, which is why the
        // selection is set again afterwards.
        dialEdit.setText(editable);         
        dialEdit.setSelection(cursor_startIndex + 1);
    }
       
    /**查询通话记录*/
    final void queryCallLog() {         
        // Typed digits take priority over a pending type filter. They go into a LIKE pattern, so
        // "12" matches any number containing 12. Results arrive later in CallLogQueryHandler, not
        // here.
        if (!dialEdit.getText().toString().equals("")) {
            String filter = Calls.NUMBER + " like '%"
                    + dialEdit.getText().toString() + "%' ";
            // The provider wraps the selection in parentheses. The leading ")" closes that group,
            // GROUP BY keeps one row per number, and "-- (" comments out the closing parenthesis
            // the provider appends, with the passed order after it, so the order is written here.
            filter += ") group by " + projection[0] + " order by date desc -- (";
            queryHandler.startQuery(0, null, Calls.CONTENT_URI, projection,
                    filter, null, "date DESC");         
        } else if (typeFilter != "") {
            // typeFilter holds a call type value here, not a phone number.
            String filter = Calls.TYPE + " = " + typeFilter + " ";
            filter += ") group by " + projection[0]
                    + " order by date desc -- (";
            queryHandler.startQuery(0, null, Calls.CONTENT_URI, projection,
                    filter, null, null);
            // The type filter is used only once: it is cleared as soon as its query starts, so the
            // next call with an empty dial field lists every type again.
            typeFilter = "";
        } else if (dialEdit.getText().toString().equals("")
                        || typeFilter
                        .equals("")) {
            // "1=1" gives the provider a condition to wrap so that the same group-by suffix can
            // follow, yielding one row per number across all call types.
            String filter = "1=1";
            filter += ") group by " + projection[0] + " order by date desc -- (";
            queryHandler.startQuery(0, null, Calls.CONTENT_URI, projection,
                    filter, null, null);

            } 
    }

    /**查询某号码的全部通话记录*/
    static void loadCallDetails(PhoneCallLog log, String number) {
        // Runs synchronously on the caller's thread, unlike queryCallLog. The list is cleared
        // first so that it holds only this number's rows, newest first.
        log.filteredItems.clear();
        // The number is matched exactly as stored and the rows are not grouped, so each call is
        // its own record.
        Cursor cursor = log.getContentResolver().query(Calls.CONTENT_URI, projection,
                "number = ?", new String[] {String.valueOf(number)}, "date DESC");
        while (cursor.moveToNext()) {
            CallLogInfo record = new CallLogInfo();
            record.setNumber(cursor.getString(0));
            // A call with no cached name is labelled as an unknown number.
            if (cursor.getString(1) == null) {
                record.setName("陌生号码");
            } else {
                record.setName(cursor.getString(1));
            }
            int type = cursor.getInt(2);
            if (type == Calls.INCOMING_TYPE) {
                record.setType("已接");
                record.setIconRes(R.drawable.callin);
            } else if (type == Calls.OUTGOING_TYPE) {
                record.setType("呼出");
                record.setIconRes(R.drawable.callout);
            } else if (type == Calls.MISSED_TYPE) {
                record.setType("未接");
                record.setIconRes(R.drawable.callno);
            } else {
                // Every type value other than incoming, outgoing and missed gets the refused label
                // and icon.
                record.setType("拒接");
                record.setIconRes(R.drawable.callrefuse);
            }
            // The date is read as text and parsed, so a non-numeric value throws
            // NumberFormatException out of this method.
            Date date = new Date(Long.parseLong(cursor.getString(3)));
            // Day numbers are local days, e.g. 90000000 ms is day 1 in UTC. A date matching
            // epochDay shows as today, and one matching epochDay - 1 shows as yesterday.
            long day = log.localDay(date.getTime());
            // epochDay is taken once in onCreate, so "today" and "yesterday" are relative to the
            // day the activity was created. The formatters use the default zone, the same offset
            // localDay applies, so the label and the shown time agree.
            if (log.epochDay == day) {
                record.setTime("今天  " + new SimpleDateFormat("HH:mm").format(date));
            } else if (log.epochDay - 1L == day) {
                record.setTime("昨天  " + new SimpleDateFormat("HH:mm").format(date));
            } else {
                // Older calls, and any dated after today, show the full date.
                record.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
            }
            log.filteredItems.add(record);
        }
        cursor.close();
    }

    /**延时刷新*/
    static void dismissSearchPopup(PhoneCallLog log) {
        // The task runs once after 50 ms on the UI thread, which owns the popup.
        log.dismissTask = new DismissPopupTask(log);
        // dismissTask keeps only the newest task; an earlier task that was already posted still
        // runs.
        log.messageHandler.postDelayed(log.dismissTask, 50L);
    }

    @Override
    public void onClick(View v) {          
        // Each key view is matched by equals, and only the first matching branch acts.
        if (v.equals(key1Button)) {
            insertDigit("1");
        } else if (v.equals(key2Button)) {
            insertDigit("2");
        } else if (v.equals(key3Button)) {
            insertDigit("3");
        } else if (v.equals(key4Button)) {
            insertDigit("4");
        } else if (v.equals(key5Button)) {
            insertDigit("5");
        } else if (v.equals(key6Button)) {
            insertDigit("6");
        } else if (v.equals(key7Button)) {
            insertDigit("7");
        } else if (v.equals(key8Button)) {
            insertDigit("8");
        } else if (v.equals(key9Button)) {
            insertDigit("9");
        } else if (v.equals(key0Button)) {
            insertDigit("0");
        } else if (v.equals(hashButton)) {
            insertDigit("#");
        } else if (v.equals(starButton)) {
            insertDigit("*");
        } else if (v.equals(dialButton)) {
            // An empty number is refused with a short toast. ACTION_CALL dials
            // immediately without a confirmation screen.
            if (dialEdit.getText().toString().equals("")) {
                // Nothing is dialled in this case.
                Toast.makeText(PhoneCallLog.this, "号码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(Intent.ACTION_CALL, Uri
                        .parse("tel:" + dialEdit.getText().toString())));
            }
                
        } else if (v.equals(smsButton)) {
                
            // An empty field still opens the compose screen, only with no recipient, and the empty
            // sms_body extra leaves no prefilled text.
            Uri smsToUri = Uri.parse("smsto:" + dialEdit.getText().toString());
            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
                    smsToUri);
            intent.putExtra("sms_body", "");
            startActivity(intent);             
        } else if (v.equals(hideKeypadButton)) {
            keypadPopup.dismiss();             
        } else if (v.equals(backspaceButton)) {
            // An empty field is set to "" again. Otherwise the character before the cursor is
            // removed, and nothing happens when the cursor is at 0: "1234" with the cursor at 2
            // becomes "134" with the cursor at 1.
            if (dialEdit.getText().toString().length() == 0) {
                dialEdit.setText("");                 
            } else if (dialEdit.getText().toString().length() > 0) {
                int cursor_startIndex = dialEdit.getSelectionStart();        
                if(cursor_startIndex>0){
                    Editable editable = dialEdit.getText();         
                    editable.delete(cursor_startIndex - 1, cursor_startIndex);                 
                    dialEdit.setText(editable);
                    dialEdit.setSelection(cursor_startIndex-1);
                } 
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which is why it is called right after super.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // queryCallLog starts every list query through this handler and reads dialEdit, so both
        // must be set before any query runs.
        queryHandler = new CallLogQueryHandler(PhoneCallLog.this,
                getContentResolver());
        
        photoBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.photo);
        
        setContentView(R.layout.loggridview);
        
        callLogLayout = (RelativeLayout) findViewById(R.id.callloglayout);
        // The root layout is sized to the screen dimensions held in ThemeHelper instead of being
        // left to the layout file.
        callLogLayout.getLayoutParams().height = ThemeHelper.screenHeight; 
        callLogLayout.getLayoutParams().width = ThemeHelper.screenWidth;  
        
        //当前日期(天): the local day, counted as the call dates are
        epochDay = localDay(System.currentTimeMillis());             
        
        dialEdit = (EditText) findViewById(R.id.dailedit);         
        dialEdit.setFocusable(true);     
        // TYPE_NULL keeps the soft keyboard from opening, so digits come only from the keypad
        // popup while the field can still focus and show its cursor.
        dialEdit.setInputType(InputType.TYPE_NULL);
        appContext = this;
        
        adapter = new CallLogExpandableAdapter(this, this);    
        //加载通话记录列表
        new CallLogLoadTask(PhoneCallLog.this, PhoneCallLog.this).execute();
                    
        keypadView = getLayoutInflater().inflate(R.layout.numkeyboard, null);       
        // The final true makes the popup focusable. The empty background drawable set next lets
        // outside touches and back close it.
        keypadPopup = new PopupWindow(keypadView,                 
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        keypadPopup.setBackgroundDrawable(new BitmapDrawable());    
        
        key1Button = (Button) keypadView.findViewById(R.id.number1);
        key2Button = (Button) keypadView.findViewById(R.id.number2);
        key3Button = (Button) keypadView.findViewById(R.id.number3);
        key4Button = (Button) keypadView.findViewById(R.id.number4);
        key5Button = (Button) keypadView.findViewById(R.id.number5);
        key6Button = (Button) keypadView.findViewById(R.id.number6);
        key7Button = (Button) keypadView.findViewById(R.id.number7);
        key8Button = (Button) keypadView.findViewById(R.id.number8);
        key9Button = (Button) keypadView.findViewById(R.id.number9);
        key0Button = (Button) keypadView.findViewById(R.id.number0);
        hashButton = (Button) keypadView.findViewById(R.id.digjing);
        dialButton = (Button) keypadView.findViewById(R.id.digcall);
        starButton = (Button) keypadView.findViewById(R.id.digxing);
        smsButton = (Button) keypadView.findViewById(R.id.digadd);
        hideKeypadButton = (Button) keypadView.findViewById(R.id.digkeyboard);
        backspaceButton = (Button) keypadView.findViewById(R.id.digdelete);
        key1Button.setOnClickListener(this);
        key2Button.setOnClickListener(this);
        key3Button.setOnClickListener(this);
        key4Button.setOnClickListener(this);
        key5Button.setOnClickListener(this);
        key6Button.setOnClickListener(this);
        key7Button.setOnClickListener(this);
        key8Button.setOnClickListener(this);
        key9Button.setOnClickListener(this);
        key0Button.setOnClickListener(this);
        hashButton.setOnClickListener(this);
        dialButton.setOnClickListener(this);
        starButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        hideKeypadButton.setOnClickListener(this);
        backspaceButton.setOnClickListener(this);
        //获取隐藏收起按键盘.
        keypadView.setOnClickListener(new HideKeypadClickListener(PhoneCallLog.this));
        
        // This sends the same message that onFocusChange sends; PhoneCallLogHandler decides what
        // it does.
        Message message = new Message();
        message.what = 2;
        messageHandler.sendMessage(message);
        
        //加载通话记录列表    
        logList = (ExpandableListView) findViewById(R.id.gridView_log);
        //取消列表分割线
        logList.setDivider(null);
        // The list is five eighths of the display height, for example 640 px on a 1024 px display.
        logList.getLayoutParams().height = getWindowManager().getDefaultDisplay().getHeight() *5/8; 
        
        //加载日志监听器
        callLogObserver = new CallLogObserver(PhoneCallLog.this, messageHandler);
        
        dialEdit.setOnFocusChangeListener(PhoneCallLog.this);
        dialEdit.setOnClickListener(new ShowPopupClickListener(PhoneCallLog.this));        
        dialEdit.addTextChangedListener(new DialTextWatcher(PhoneCallLog.this));          
        
        //通话分类
		searchPanel = getLayoutInflater().inflate(R.layout.serch_list_view,null);
		// The filter popup has a fixed size in pixels, unlike the keypad popup, which wraps its
		// content.
		searchPopup = new PopupWindow(searchPanel,203,245, true);
        searchPopup.setBackgroundDrawable(new BitmapDrawable());        
		TextView callAll = (TextView) searchPanel.findViewById(R.id.call_all);
		callAll.setOnClickListener(new ClearFilterClickListener(PhoneCallLog.this));
		TextView callIn = (TextView) searchPanel.findViewById(R.id.call_in);
		callIn.setOnClickListener(new IncomingFilterClickListener(PhoneCallLog.this));
		TextView callOut = (TextView) searchPanel.findViewById(R.id.call_out);
		callOut.setOnClickListener(new OutgoingFilterClickListener(PhoneCallLog.this));
		TextView callNo = (TextView) searchPanel.findViewById(R.id.call_no);
		callNo.setOnClickListener(new MissedFilterClickListener(PhoneCallLog.this));
		TextView callRefuse = (TextView) searchPanel.findViewById(R.id.call_refuse);
		callRefuse.setOnClickListener(new RefusedFilterClickListener(PhoneCallLog.this));
		searchButton = (ImageView) findViewById(R.id.list_serch_btn);        
		searchButton.setOnClickListener(new ClearSearchClickListener(PhoneCallLog.this));
    }           

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check keeps recycle from being called twice.
        if(!photoBitmap.isRecycled()){
        	photoBitmap.recycle();
        }
        // Pairs with the registration in onResume. Unregistering is also done there before the
        // first registration, so an observer that was never registered is accepted.
        getContentResolver().unregisterContentObserver(callLogObserver);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The same message is sent whether focus was gained or lost; hasFocus is not read.
        Message message = new Message();
        message.what = 2;
        messageHandler.sendMessage(message);
    }

    /**
     * As a field initializer it is built when the activity object is constructed, before onCreate
     * sends its first message.
     */
    public Handler messageHandler = new PhoneCallLogHandler(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {                     
        // Returning false without calling super skips the default back handling, so the back key
        // does not close this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();        
        // The observer watches the call log and its descendant URIs from the first resume until
        // onDestroy; it is dropped first so that a resume does not register it twice.
        appContext.getContentResolver().unregisterContentObserver(callLogObserver);
        appContext.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);
    }

    @Override
    protected void onStart() {
        super.onStart();        
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
    }
    
    
}
