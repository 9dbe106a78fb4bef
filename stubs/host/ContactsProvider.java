package host;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.icu.text.Transliterator;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import java.util.List;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * does not have. A contact is put in as the phone's own apps do: a raw_contacts row (its contact
 * is made with it), then data rows with a mimetype (name, phone, photo, group membership), and
 * groups rows; a name in Chinese characters is sorted by its pinyin, as on the phone. Served:
 * contacts (and contacts/<id>/photo), raw_contacts, data, data/phones (and its filter),
 * phone_lookup/<number> and groups. As on the phone, the selection is wrapped in parentheses
 * and every write notifies the authority's content uris.
 * CallLogProvider below stands in for the call log (authority call_log, calls).
 */
public class ContactsProvider extends SystemProvider {
	private static final String NAME = "vnd.android.cursor.item/name";
	private static final String PHONE = "vnd.android.cursor.item/phone_v2";
	private static final String PHOTO = "vnd.android.cursor.item/photo";
	private static final String DATA = "SELECT d.*, r.contact_id, r.display_name, r.sort_key, c.photo_id"
			+ " FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id JOIN contacts c ON r.contact_id = c._id";

	private static final Transliterator PINYIN = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Upper");
	private static final Uri[] NOTIFIED = { ContactsContract.Contacts.CONTENT_URI,
			ContactsContract.RawContacts.CONTENT_URI, ContactsContract.Data.CONTENT_URI,
			ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ContactsContract.Groups.CONTENT_URI,
			ContactsContract.PhoneLookup.CONTENT_FILTER_URI };

	@Override
	protected void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, photo_id INTEGER, starred INTEGER DEFAULT 0,"
				+ " times_contacted INTEGER DEFAULT 0, last_time_contacted INTEGER)");
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, account_name TEXT,"
				+ " account_type TEXT, deleted INTEGER DEFAULT 0, display_name TEXT, sort_key TEXT)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER NOT NULL, mimetype TEXT,"
				+ " is_primary INTEGER DEFAULT 0, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT,"
				+ " data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT, data11 TEXT, data12 TEXT, data13 TEXT,"
				+ " data14 TEXT, data15 BLOB)");
		db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, title TEXT, notes TEXT, account_name TEXT,"
				+ " account_type TEXT, sourceid TEXT, system_id TEXT, deleted INTEGER DEFAULT 0,"
				+ " group_visible INTEGER DEFAULT 1)");
		// Each new raw contact gets its own contact; its name row names both.
		db.execSQL("CREATE TRIGGER raw_insert AFTER INSERT ON raw_contacts WHEN new.contact_id IS NULL BEGIN"
				+ " INSERT INTO contacts (_id) VALUES (new._id);"
				+ " UPDATE raw_contacts SET contact_id = new._id WHERE _id = new._id; END");
		db.execSQL("CREATE TRIGGER raw_delete AFTER DELETE ON raw_contacts BEGIN"
				+ " DELETE FROM data WHERE raw_contact_id = old._id;"
				+ " DELETE FROM contacts WHERE _id = old.contact_id"
				+ " AND NOT EXISTS (SELECT 1 FROM raw_contacts WHERE contact_id = old.contact_id); END");
		db.execSQL("CREATE TRIGGER contact_delete AFTER DELETE ON contacts BEGIN"
				+ " DELETE FROM raw_contacts WHERE contact_id = old._id; END");
		for (String event : new String[] { "INSERT", "UPDATE" }) {
			db.execSQL("CREATE TRIGGER name_" + event + " AFTER " + event + " ON data WHEN new.mimetype = '" + NAME
					+ "' BEGIN UPDATE raw_contacts SET display_name = new.data1, sort_key = new.data1"
					+ " WHERE _id = new.raw_contact_id; END");
			db.execSQL("CREATE TRIGGER photo_" + event + " AFTER " + event + " ON data WHEN new.mimetype = '" + PHOTO
					+ "' BEGIN UPDATE contacts SET photo_id = new._id"
					+ " WHERE _id = (SELECT contact_id FROM raw_contacts WHERE _id = new.raw_contact_id); END");
		}
		db.execSQL("CREATE TRIGGER data_delete AFTER DELETE ON data BEGIN"
				+ " UPDATE contacts SET photo_id = NULL WHERE photo_id = old._id; END");
		db.execSQL("CREATE TRIGGER group_delete AFTER DELETE ON groups BEGIN DELETE FROM data"
				+ " WHERE mimetype = 'vnd.android.cursor.item/group_membership' AND data1 = old._id; END");
		db.execSQL("CREATE VIEW view_data AS " + DATA);
		db.execSQL("CREATE VIEW view_data_restricted AS " + DATA);
		db.execSQL("CREATE VIEW view_phones AS " + DATA + " WHERE d.mimetype = '" + PHONE + "'");
		db.execSQL("CREATE VIEW view_contacts AS SELECT c.*, r.display_name, r.sort_key, EXISTS (SELECT 1"
				+ " FROM data d JOIN raw_contacts p ON d.raw_contact_id = p._id WHERE p.contact_id = c._id"
				+ " AND d.mimetype = '" + PHONE + "') AS has_phone_number FROM contacts c JOIN raw_contacts r"
				+ " ON r._id = (SELECT MIN(_id) FROM raw_contacts WHERE contact_id = c._id)");
		db.execSQL("CREATE VIEW view_phone_lookup AS SELECT contact_id AS _id, display_name, photo_id,"
				+ " data1 AS number, data2 AS type, data3 AS label FROM view_phones");
		db.execSQL("CREATE VIEW view_photos AS SELECT c._id AS contact_id, d._id AS _id, d.data15 AS data15"
				+ " FROM contacts c JOIN data d ON d._id = c.photo_id");
	}

	@Override
	protected String table(List<String> path) {
		return path.get(0);
	}

	/** The view that a query of the path reads. */
	protected String view(List<String> path) {
		String first = path.get(0);
		if (first.equals("data"))
			return path.size() > 1 && path.get(1).equals("phones") ? "view_phones" : "view_data";
		if (first.equals("contacts"))
			return path.size() > 2 && path.get(2).equals("photo") ? "view_photos" : "view_contacts";
		if (first.equals("phone_lookup"))
			return "view_phone_lookup";
		return first;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		List<String> segments = uri.getPathSegments();
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(view(path(uri)));
		String[] all = args(uri, args);
		String last = uri.getLastPathSegment();
		if (segments.get(0).equals("phone_lookup")) {
			builder.appendWhere("PHONE_NUMBERS_EQUAL(number, ?, 0)");
			all = lead(last, args);
		} else if (segments.size() > 3 && segments.get(2).equals("filter")) {
			builder.appendWhere("display_name LIKE ? || '%' OR data1 LIKE '%' || ? || '%'");
			all = lead(last, lead(last, args));
		} else if (segments.size() > 2 && segments.get(2).equals("photo")) {
			builder.appendWhere("contact_id = ?");
			all = lead(segments.get(1), args);
		} else if (rowId(uri) >= 0) {
			builder.appendWhere("_id = ?");
		}
		Cursor cursor = builder.query(db, projection, selection, all, null, null, order, uri.getQueryParameter("limit"));
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	/** The arguments led by one more value. */
	private static String[] lead(String value, String[] args) {
		int n = args == null ? 0 : args.length;
		String[] all = new String[n + 1];
		all[0] = value;
		if (n > 0)
			System.arraycopy(args, 0, all, 1, n);
		return all;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri row = super.insert(uri, values);
		changed(uri);
		return row;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		int count = super.update(uri, values, selection, args);
		changed(uri);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		int count = super.delete(uri, selection, args);
		changed(uri);
		return count;
	}

	/**
	 * After a write: names in Chinese characters get the phone's pinyin sort key, and the
	 * observers of the authority's uris are told (the phone notifies its root, above them all).
	 */
	protected void changed(Uri changed) {
		Cursor names = db.rawQuery("SELECT _id, display_name FROM raw_contacts"
				+ " WHERE sort_key = display_name AND display_name GLOB '*[^ -~]*'", null);
		while (names.moveToNext()) {
			StringBuilder key = new StringBuilder();
			for (char c : names.getString(1).toCharArray())
				key.append(Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN ? String.valueOf(c)
						: " " + PINYIN.transliterate(String.valueOf(c)) + " " + c + " ");
			db.execSQL("UPDATE raw_contacts SET sort_key = ? WHERE _id = ?",
					new Object[] { key.toString().trim().replaceAll(" +", " "), names.getLong(0) });
		}
		names.close();
		for (Uri uri : NOTIFIED)
			if (!uri.equals(changed))
				getContext().getContentResolver().notifyChange(uri, null);
	}

	/** Stand-in for the phone's call log (authority call_log): calls, newest put in by the dialer. */
	public static class CallLogProvider extends ContactsProvider {
		@Override
		protected void createTables(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, duration INTEGER,"
					+ " type INTEGER, new INTEGER DEFAULT 1, name TEXT, numbertype INTEGER, numberlabel TEXT,"
					+ " is_read INTEGER DEFAULT 0)");
		}

		@Override
		protected String view(List<String> path) {
			return path.get(0);
		}

		@Override
		protected void changed(Uri changed) {
			if (!CallLog.Calls.CONTENT_URI.equals(changed))
				getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
		}
	}
}
