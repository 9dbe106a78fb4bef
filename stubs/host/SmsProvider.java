package host;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

/**
 * Stand-in for the phone's SMS provider (authority "sms"), which Robolectric does not have: the
 * messages under content://sms, with content://sms/inbox (type 1) and content://sms/sent (type 2).
 * A message put in without a thread joins the thread of its address, or starts a new one, as the
 * phone's provider does; the date defaults to now.
 */
public class SmsProvider extends SystemProvider {
	@Override
	protected void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, person INTEGER,"
				+ " date INTEGER, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, status INTEGER DEFAULT -1,"
				+ " type INTEGER DEFAULT 1, subject TEXT, body TEXT)");
		db.execSQL("CREATE VIEW inbox AS SELECT * FROM sms WHERE type = 1");
		db.execSQL("CREATE VIEW sent AS SELECT * FROM sms WHERE type = 2");
	}

	@Override
	protected String table(List<String> path) {
		return path.isEmpty() ? "sms" : path.get(0);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		List<String> path = path(uri);
		values = new ContentValues(values);
		if (!path.isEmpty())
			values.put("type", path.get(0).equals("sent") ? 2 : 1);
		if (!values.containsKey("date"))
			values.put("date", System.currentTimeMillis());
		if (!values.containsKey("thread_id")) {
			Cursor c = db.rawQuery("SELECT (SELECT thread_id FROM sms WHERE address = ?),"
					+ " (SELECT IFNULL(MAX(thread_id), 0) + 1 FROM sms)", new String[] { values.getAsString("address") });
			c.moveToFirst();
			values.put("thread_id", c.isNull(0) ? c.getLong(1) : c.getLong(0));
			c.close();
		}
		long id = db.insertOrThrow("sms", null, values);
		Uri row = Uri.withAppendedPath(uri, Long.toString(id));
		getContext().getContentResolver().notifyChange(row, null);
		return row;
	}
}
