package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.android.controller.ContentProviderController;

import java.util.List;

/**
 * Stand-in for the phone's system content providers (contacts, call log, SMS, calendar, media),
 * which Robolectric does not have: one SQLite database per provider, created by the subclass of
 * each authority, which names the table or view a content path reads and writes. The app's own
 * projection, selection and order run against it as written; writes notify the uri's observers.
 * Subclasses override a method for a path whose rows the real provider computes.
 */
public abstract class SystemProvider extends ContentProvider {
	protected SQLiteDatabase db;

	/** Registers a fresh provider (empty tables) for the authority. */
	public static <T extends SystemProvider> T register(T provider, String authority) {
		return ContentProviderController.of(provider).create(authority).get();
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		createTables(db);
		return true;
	}

	/** Creates the tables and views of this authority. */
	protected abstract void createTables(SQLiteDatabase db);

	/** The table or view that the path names (a trailing row id already taken off). */
	protected abstract String table(List<String> path);

	/** The path of a uri without a trailing row id. */
	protected static List<String> path(Uri uri) {
		List<String> path = uri.getPathSegments();
		return rowId(uri) < 0 ? path : path.subList(0, path.size() - 1);
	}

	/** A trailing numeric segment, or -1. */
	protected static long rowId(Uri uri) {
		String last = uri.getLastPathSegment();
		return last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
	}

	/**
	 * As on the phone, the app's selection stands in parentheses, limited to the uri's row id
	 * when it names one.
	 */
	protected static String where(Uri uri, String selection) {
		boolean empty = selection == null || selection.length() == 0;
		if (rowId(uri) < 0)
			return empty ? selection : "(" + selection + ")";
		return empty ? "_id = ?" : "_id = ? AND (" + selection + ")";
	}

	/** The selection's arguments, led by the uri's row id when it names one. */
	protected static String[] args(Uri uri, String[] args) {
		long id = rowId(uri);
		if (id < 0)
			return args;
		int n = args == null ? 0 : args.length;
		String[] all = new String[n + 1];
		all[0] = Long.toString(id);
		if (n > 0)
			System.arraycopy(args, 0, all, 1, n);
		return all;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		Cursor cursor = db.query(table(path(uri)), projection, where(uri, selection), args(uri, args), null, null,
				order, uri.getQueryParameter("limit"));
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insertOrThrow(table(path(uri)), null, values);
		Uri row = ContentUris.withAppendedId(uri, id);
		getContext().getContentResolver().notifyChange(row, null);
		return row;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		int count = db.update(table(path(uri)), values, where(uri, selection), args(uri, args));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		int count = db.delete(table(path(uri)), where(uri, selection), args(uri, args));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
