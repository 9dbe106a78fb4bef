/*
 * Reads, opens, creates and deletes events in the device calendar through its content provider and
 * calendar editor. The static methods work from any Context. getEvents uses the Context given to
 * the constructor and returns every non-deleted event as a MemorandumRecord, with events not yet
 * over placed before events already over.
 */
package com.midero.theme.memorandum;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class CalendarEvents {
	/**
	 * Events content URI used by every method; it is chosen once, in the static block below, from
	 * the running API level.
	 */
	private static String calendarUri = "";

	static {
		// API level 8 and above use the com.android.calendar authority; older platforms use the
		// calendar authority.
		if (Build.VERSION.SDK_INT >= 8) {
			calendarUri = "content://com.android.calendar/events";
		} else {
			calendarUri = "content://calendar/events";
		}
	}

	private Context context;

	public CalendarEvents(Context context) {
		this.context = context;
	}

	public static void openNewEvent(Context context) {
		// ACTION_EDIT with only the event item MIME type and no data opens the calendar editor on
		// a new event. If no activity handles it, a short toast is shown and the exception goes no
		// further.
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "找不到日历程序", Toast.LENGTH_SHORT).show();
		}
	}

	public static void deleteEvent(Context context, long id) {
		// Appending the id to the events URI limits the delete to that single row, so no selection
		// is passed.
		Uri deleteUri = ContentUris.withAppendedId(Uri.parse(calendarUri), id);
		context.getContentResolver().delete(deleteUri, null, null);
	}

	public static void openEvent(Context context, long id) {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		Uri uri = ContentUris.withAppendedId(Uri.parse(calendarUri), id);
		intent.setData(uri);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "找不到日历程序", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 从手机提取日历事项
	 *
	 */
	public final ArrayList getEvents() {
		// End times and now are both formatted as 14-digit yyyyMMddHHmmss numbers and compared as
		// longs, so the comparison only goes down to the second. For example, an event that ended
		// 300 ms ago, within the same second, formats to the same number as now and still counts
		// as current.
		SimpleDateFormat secondsFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
		Date date = new Date(System.currentTimeMillis());
		Cursor cursor = context.getContentResolver().query(
						Uri.parse(calendarUri), 
						null, 
						"deleted=0", // 删除的事项不显示
						null, 
						null);
		ArrayList<MemorandumRecord> records = new ArrayList<MemorandumRecord>();
		ArrayList<MemorandumRecord> eventlist = new ArrayList<MemorandumRecord>();
		int count = 0;
		// A null cursor leaves both lists empty, so the caller gets an empty list and never null.
		if (cursor != null) {
			if (cursor.getCount() != 0) {
				count = cursor.getCount();
			}
			while (cursor.moveToNext()) {
				MemorandumRecord record = new MemorandumRecord();
				record.setId(cursor.getLong(cursor.getColumnIndex("_id")));
				record.setSubject(cursor.getString(cursor.getColumnIndex("title")));
				record.setPlace(cursor.getString(cursor.getColumnIndex("eventLocation")));
				int alldayInt = cursor.getInt(cursor.getColumnIndex("allDay"));
				record.setAllDay(alldayInt == 1);
				record.setStartTime(cursor.getLong(cursor.getColumnIndex("dtstart")));
				record.setEndTime(cursor.getLong(cursor.getColumnIndex("dtend")));
				record.setNote(cursor.getString(cursor.getColumnIndex("description")));
				records.add(record);
			}
			if (cursor != null) {
				cursor.close();
			}
			if (count != 0) {
				// Two passes over the same records keep cursor order within each group. The first
				// pass takes events whose end is at or after now, the second takes those that
				// ended earlier, so each record appears once.
				for (int i = 0; i < count; i++) {  // 最新事项
					if (Long.parseLong(secondsFormat.format(records.get(i).getEndTime())) >= Long.parseLong(secondsFormat.format(date))) {
						eventlist.add(records.get(i));
					}
				}
				for (int i = 0; i < count; i++) {  // 过期事项
					if (Long.parseLong(secondsFormat.format(records.get(i).getEndTime())) < Long.parseLong(secondsFormat.format(date))) {
						eventlist.add(records.get(i));
					}
				}
			}
		}
		return eventlist;
	}
}
