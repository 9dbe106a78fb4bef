package host;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Stand-in for the phone's browser provider (authority "browser"), which Robolectric does not
 * have: content://browser/bookmarks holds the system browser's bookmarks (bookmark = 1) and
 * history (bookmark = 0). Like the phone's, it starts with a few bookmarks of its own, here
 * pages of the web stand-in.
 */
public class BrowserProvider extends SystemProvider {
	@Override
	protected void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY, title TEXT, url TEXT,"
				+ " visits INTEGER DEFAULT 0, date INTEGER, created INTEGER, bookmark INTEGER DEFAULT 0)");
		String base = "http://127.0.0.1:" + WebServer.PORT + "/";
		bookmark(db, "首页", base + "start.htm");
		bookmark(db, "新闻", base + "news.htm");
	}

	private static void bookmark(SQLiteDatabase db, String title, String url) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("url", url);
		values.put("bookmark", 1);
		db.insert("bookmarks", null, values);
	}

	@Override
	protected String table(List<String> path) {
		return path.get(0);
	}
}
