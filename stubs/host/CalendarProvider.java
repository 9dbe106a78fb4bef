package host;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Stand-in for the phone's calendar provider (authority com.android.calendar) under Robolectric:
 * the events table with the columns the memo modules read. Events come in through the
 * ContentResolver as the phone's calendar app would put them; the app's own selection and order
 * run against it. A repeating event has a duration and a rule instead of dtend; lastDate, which the
 * phone's provider works out, stays as inserted (null, as for a series that never ends).
 */
public final class CalendarProvider extends SystemProvider {
	@Override
	protected void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, eventLocation TEXT,"
				+ " description TEXT, dtstart INTEGER, dtend INTEGER, allDay INTEGER NOT NULL DEFAULT 0,"
				+ " duration TEXT, rrule TEXT, lastDate INTEGER,"
				+ " hasAlarm INTEGER NOT NULL DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	protected String table(List<String> path) {
		return path.get(0);
	}
}
