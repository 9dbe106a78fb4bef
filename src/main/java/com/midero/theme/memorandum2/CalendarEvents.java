/*
 * Reads events from the Android calendar content provider, turns them into Memo rows filtered by a
 * state code, and opens, edits or deletes calendar events. loadEvents and searchEvents query the
 * events URI picked once in the static block, build one CalendarEvent per row, and pass the list
 * to buildEntries. buildEntries matches the favorite ids kept in MemoStore against those events,
 * flags each favorite, formats the start time and marks an event expired once the current time is
 * past its end. A full load also deletes stored favorites whose event is gone; a search does not,
 * because its results cover only matching titles.
 */
package com.midero.theme.memorandum2;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class CalendarEvents {
	/**
	 * Filled in by the static block before any method runs; every query, delete and edit URI is
	 * built from it.
	 */
	private static String eventsUri = "";
	
	static {
	    // API level 8 and later use the com.android.calendar authority; earlier levels use the
	    // calendar authority.
	    if (Build.VERSION.SDK_INT >= 8) {
	        eventsUri = "content://com.android.calendar/events";
	    } else {
	        eventsUri = "content://calendar/events";
	    }
	}
	
	/**
	 * The event's end. A repeating event has no dtend: its last occurrence ends at lastDate, which
	 * is null while it repeats for ever.
	 */
	private static long endTime(Cursor cursor) {
		// Picks the lastDate column when dtend is null, otherwise dtend itself.
		int endColumn = cursor.getColumnIndex(cursor.isNull(cursor.getColumnIndex("dtend")) ? "lastDate" : "dtend");
		// A null end becomes Long.MAX_VALUE, so the check currentTime > end in buildEntries never
		// marks an open-ended repeating event as expired.
		return cursor.isNull(endColumn) ? Long.MAX_VALUE : cursor.getLong(endColumn);
	}

	/**
	 * Lists every event not flagged deleted, newest start first; buildEntries keeps that order. A
	 * null cursor gives an empty list.
	 */
	public static ArrayList loadEvents(Context context, int state) {
		final ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(Uri.parse(eventsUri), null,
				"deleted=0", null, "dtstart DESC");
		
		ArrayList<CalendarEvent> events = new ArrayList<CalendarEvent>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				 int id = cursor.getInt(cursor.getColumnIndex("_id"));
				 String title = cursor.getString(cursor.getColumnIndex("title"));
				 String location = cursor.getString(cursor.getColumnIndex("eventLocation"));
				 // Only the value 1 counts as having an alarm; any other value gives false.
				 boolean hasAlarm = cursor.getInt(cursor.getColumnIndex("hasAlarm")) == 1;
				 long start = cursor.getLong(cursor.getColumnIndex("dtstart"));
				 long end = endTime(cursor);
				 String description = cursor.getString(cursor.getColumnIndex("description"));
				 CalendarEvent event = new CalendarEvent(id, title, location, 
						 hasAlarm, start, end, description);
                 events.add(event);
			}
			
			if (cursor != null) {
				cursor.close();
			}
		}
		
		// search is false here, so favorites whose event is missing from this full list are
		// removed from the store.
		return buildEntries(context, events, state, false);
	}
	
	/**
	 * Matches titles containing word anywhere: "meet" is bound as "%meet%". It is passed as a
	 * selection argument rather than joined into the SQL text, though % and _ inside word still
	 * act as LIKE wildcards. No sort order is requested.
	 */
	public static ArrayList searchEvents(Context context, String word, int state) {
		final ContentResolver resolver = context.getContentResolver();
		String selection = "deleted=0 and title like ?";
		String[] selectionArgs = new String[] { "%" + word + "%" };
		Cursor cursor = resolver.query(Uri.parse(eventsUri), null,
				selection, selectionArgs, null);
		
		ArrayList<CalendarEvent> events = new ArrayList<CalendarEvent>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				 int id = cursor.getInt(cursor.getColumnIndex("_id"));
				 String title = cursor.getString(cursor.getColumnIndex("title"));
				 String location = cursor.getString(cursor.getColumnIndex("eventLocation"));
				 boolean hasAlarm = cursor.getInt(cursor.getColumnIndex("hasAlarm")) == 1;
				 long start = cursor.getLong(cursor.getColumnIndex("dtstart"));
				 long end = endTime(cursor);
				 String description = cursor.getString(cursor.getColumnIndex("description"));
				 CalendarEvent event = new CalendarEvent(id, title, location, 
						 hasAlarm, start, end, description);
                 events.add(event);
			}
			
			if (cursor != null) {
				cursor.close();
			}
		}
		
		// search is true, so favorites outside the matching subset stay in the store.
		return buildEntries(context, events, state, true);
	}
	
	/**
	 * Turns events into Memo rows for a state: 1 gives every event, 2 only favorites, 3 only
	 * expired events; any other state gives an empty list without touching the store.
	 */
	private static ArrayList buildEntries(Context context, ArrayList<CalendarEvent> entries, int state, boolean search) {
		ArrayList<Memo> list;
		
		// A null or empty event list returns at once, before MemoStore is opened, so nothing is
		// pruned in that case.
		if (entries != null && entries.size() > 0) {
			list = new ArrayList<Memo>();
		} else {
			list = new ArrayList<Memo>();
			return list;
		}
		
		if (state == 1) {// 日历事件全部列表
			/** 获取日历事件的 MemoStore 实例 */
			MemoStore store = new MemoStore(context);
			/** 列出所有已经收藏的数据项 */
			int[] ids = store.getSysIds();
			
			ArrayList<Integer> favorites = new ArrayList<Integer>();
			
			// Checks each stored sys id against every event id, so the work grows as ids times
			// events; favorites ends up holding only ids that are both stored and present.
			if (ids != null && ids.length > 0) {
				for (int id : ids) {
					boolean has = false;
					for (CalendarEvent event : entries) {
		    			if (id == event.id) {
		    				has = true;
		    				break;
		    			}
		    		}
					
					if (has) {
						favorites.add(id);
					} else {
						// Pruning happens only on a full load.
						if (!search) {
							store.deleteBySysId(id);
						}
					}
				}
			}
			
			ArrayList<FavoriteMemo> cacheList = new ArrayList<FavoriteMemo>();
			for (int i = 0; i < entries.size(); i++) {
				CalendarEvent event = entries.get(i);
				boolean hasFavorite = false;
				
				if (favorites.size() > 0) {
		    		for (int id : favorites) {
		    			if (id == event.id) {
		    				hasFavorite = true;
		    				break;
		    			}
		    		}
				}
    		
	    		// Every event is kept here, carrying whether its id is a favorite.
	    		FavoriteMemo fm = new FavoriteMemo(hasFavorite, event.id, 
	    		    event.title, event.location, event.hasAlarm, event.start, event.end, event.description);
	    		cacheList.add(fm);
			}
			
        	if (cacheList.size() > 0) {
        		long currentTime = System.currentTimeMillis();
	    		// 24-hour pattern in the device's default time zone; the locale affects only how
	    		// digits are rendered.
	    		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        		
	    		for (FavoriteMemo fm : cacheList) {
	    			// Expired when now is strictly after the end; an end of Long.MAX_VALUE is
	    			// never expired.
	    			boolean isExpired = currentTime > fm.end;
	    			String tDate = fmt.format(fm.start);
	    	    	Memo m = new Memo(isExpired, tDate, fm.favorite, fm.id, fm.title, fm.location, 
	    	    			fm.hasAlarm, fm.start, fm.end, fm.description);
	    			list.add(m);
	    		}
    		}
        } else if (state == 2) {// 日历事件收藏列表
            /** 获取日历事件的 MemoStore 实例 */
			MemoStore store = new MemoStore(context);
			/** 列出所有已经收藏的数据项 */
			int[] ids = store.getSysIds();
			
			ArrayList<Integer> favorites = new ArrayList<Integer>();
			
			if (ids != null && ids.length > 0) {
				for (int id : ids) {
					boolean has = false;
					for (CalendarEvent event : entries) {
		    			if (id == event.id) {
		    				has = true;
		    				break;
		    			}
		    		}
					
					if (has) {
						favorites.add(id);
					} else {
						if (!search) {
							store.deleteBySysId(id);
						}
					}
				}
			}
			
			ArrayList<FavoriteMemo> cacheList = new ArrayList<FavoriteMemo>();
			for (int i = 0; i < entries.size(); i++) {
				CalendarEvent event = entries.get(i);
				boolean hasFavorite = false;
				
				if (favorites.size() > 0) {
		    		for (int id : favorites) {
		    			if (id == event.id) {
		    				hasFavorite = true;
		    				break;
		    			}
		    		}
				}
    		
				// State 2 keeps only events whose id is a stored favorite.
				if (hasFavorite) {
		    		FavoriteMemo fm = new FavoriteMemo(hasFavorite, event.id, 
		    		    event.title, event.location, event.hasAlarm, event.start, event.end, event.description);
					cacheList.add(fm);
				}
			}
			
        	if (cacheList.size() > 0) {
        		long currentTime = System.currentTimeMillis();
	    		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        		
	    		for (FavoriteMemo fm : cacheList) {
	    			boolean isExpired = currentTime > fm.end;
	    			String tDate = fmt.format(fm.start);
	    	    	Memo m = new Memo(isExpired, tDate, fm.favorite, fm.id, fm.title, fm.location, 
	    	    			fm.hasAlarm, fm.start, fm.end, fm.description);
	    			list.add(m);
	    		}
    		}
		} else if (state == 3) {// 已经过期的列表
			/** 获取日历事件的 MemoStore 实例 */
			MemoStore store = new MemoStore(context);
			/** 列出所有已经收藏的数据项 */
			int[] ids = store.getSysIds();
			
			ArrayList<Integer> favorites = new ArrayList<Integer>();
			
			if (ids != null && ids.length > 0) {
				for (int id : ids) {
					boolean has = false;
					for (CalendarEvent event : entries) {
		    			if (id == event.id) {
		    				has = true;
		    				break;
		    			}
		    		}
					
					if (has) {
						favorites.add(id);
					} else {
						if (!search) {
							store.deleteBySysId(id);
						}
					}
				}
			}
			
			ArrayList<FavoriteMemo> cacheList = new ArrayList<FavoriteMemo>();
			for (int i = 0; i < entries.size(); i++) {
				CalendarEvent event = entries.get(i);
				boolean hasFavorite = false;
				
				if (favorites.size() > 0) {
		    		for (int id : favorites) {
		    			if (id == event.id) {
		    				hasFavorite = true;
		    				break;
		    			}
		    		}
				}
    		
	    		FavoriteMemo fm = new FavoriteMemo(hasFavorite, event.id, 
	    		    event.title, event.location, event.hasAlarm, event.start, event.end, event.description);
	    		cacheList.add(fm);
			}
			
        	if (cacheList.size() > 0) {
        		long currentTime = System.currentTimeMillis();
	    		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        		
	    		for (FavoriteMemo fm : cacheList) {
	    			boolean isExpired = currentTime > fm.end;
	    			String tDate = fmt.format(fm.start);
	    			
	    			// State 3 keeps expired events whether favorited or not; the favorite flag is
	    			// still passed through.
	    			if (isExpired) {
	    	    	    Memo m = new Memo(true, tDate, fm.favorite, fm.id, fm.title, fm.location, 
	    	    			fm.hasAlarm, fm.start, fm.end, fm.description);
	    			    list.add(m);
	    			}
	    		}
    		}
		}
		
		return list;
	}
	
	/**
	 * Opens the calendar's editor for a new event by MIME type; with no app to handle it a short
	 * toast is shown instead.
	 */
	public static void openNewEvent(Context context) {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(context, "找不到日历程序", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Deletes the event row directly through the content resolver, by its id appended to the
	 * events URI; no confirmation is shown.
	 */
	public static void deleteEvent(Context context, long eventId) {
		Uri eventUri = ContentUris.withAppendedId(Uri.parse(eventsUri), eventId);
		context.getContentResolver().delete(eventUri, null, null);
	}
	
	/**
	 * Opens the editor on the existing event's content URI, showing the same toast when no app
	 * handles it.
	 */
	public static void editEvent(Context context, long eventId) {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		Uri uri = ContentUris.withAppendedId(Uri.parse(eventsUri), eventId);
		intent.setData(uri);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(context, "找不到日历程序", Toast.LENGTH_SHORT).show();
		}
	}
}
