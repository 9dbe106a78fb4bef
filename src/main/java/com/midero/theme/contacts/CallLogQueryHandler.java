package com.midero.theme.contacts;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Message;
import android.provider.CallLog;
import android.view.View;
import android.widget.Button;

import com.midero.theme.R;

import java.text.SimpleDateFormat;
import java.util.Date;

final class CallLogQueryHandler extends AsyncQueryHandler
{
    final PhoneCallLog callLog;

    public CallLogQueryHandler(PhoneCallLog phoneCallLog, ContentResolver cr) {
        super(cr);
        callLog = phoneCallLog;
    }

    /**
     * Rebuilds callLogItems from the cursor. Columns are 0 number, 1 cached name, 2 call type, and
     * 3 date in epoch milliseconds as text. A failed query (a null cursor) leaves the list as it
     * was.
     */
    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor)
    {
        if (cursor == null)
            return;
        callLog.callLogItems.clear();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            CallLogInfo calInfo = new CallLogInfo();
            calInfo.setNumber(cursor.getString(0));
            // A null name means no matching contact, so a fixed placeholder name is shown instead.
            if (cursor.getString(1) == null) {
                calInfo.setName("陌生号码");
            } else {
                calInfo.setName(cursor.getString(1));
            }

            int callAttr = cursor.getInt(2);
            // Types 1, 2 and 3 map to received, outgoing and missed. Any other value gets the
            // fourth label.
            if (callAttr == CallLog.Calls.INCOMING_TYPE)
                calInfo.setType("已接");
            else if (callAttr == CallLog.Calls.OUTGOING_TYPE)
                calInfo.setType("呼出");
            else if (callAttr == CallLog.Calls.MISSED_TYPE)
                calInfo.setType("未接");
            else
                calInfo.setType("拒接");

            Date callDate = new Date(Long.parseLong(cursor.getString(3)));
            // The day number is the local day, e.g. 172800000 ms is day 2 in UTC. A call on
            // epochDay gets the today prefix, and one on the day before gets the yesterday prefix.
            long callDay = callLog.localDay(callDate.getTime());
            if (callLog.epochDay == callDay) 
             {
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                calInfo.setTime("今天  " + formatter.format(callDate));
            } else if (callLog.epochDay - 1 == callDay) {
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                calInfo.setTime("昨天  " + formatter.format(callDate));
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                calInfo.setTime(formatter.format(callDate));
            }
            callLog.callLogItems.add(calInfo);
            // Message 1 is sent once, after the seventh row, while later rows are still being
            // added.
            if (i == 6) {
                Message msg = new Message();
                msg.what = 1;
                callLog.messageHandler.sendMessage(msg);
            }
        }
        cursor.close();
        Button mButton = (Button)callLog.findViewById(R.id.creatcontant_btn);
        // The button is fixed at 400 pixels wide and is shown only when the log is empty.
        mButton.getLayoutParams().width = 400;
        if (callLog.callLogItems.size() == 0) {
            mButton.setVisibility(View.VISIBLE);
            // 添加联系人事件
            mButton.setOnClickListener(new AddContactClickListener(this));
        } else {
            mButton.setVisibility(View.GONE);
        }
        callLog.adapter.notifyDataSetInvalidated();
    }
}
