package host;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.List;

/**
 * Stand-in for the phone's media provider (authority "media"), which Robolectric does not have:
 * the card's images, videos and songs under content://media/external/{images,video,audio}/media.
 * A row is put in with its file's _data path; the columns the real scanner derives from the path
 * (display name, title, folder bucket) are derived the same way when left out.
 */
public class MediaProvider extends SystemProvider {
	private static final String COLUMNS = "(_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
			+ " title TEXT, mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
			+ " datetaken INTEGER, bucket_id TEXT, bucket_display_name TEXT, duration INTEGER,"
			+ " artist TEXT, album TEXT, album_id INTEGER, is_music INTEGER DEFAULT 1)";

	@Override
	protected void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE images " + COLUMNS);
		db.execSQL("CREATE TABLE video " + COLUMNS);
		db.execSQL("CREATE TABLE audio " + COLUMNS);
	}

	@Override
	protected String table(List<String> path) {
		// external/<kind>/media
		return path.get(1);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String data = values.getAsString("_data");
		if (data != null) {
			File file = new File(data);
			String name = file.getName();
			String folder = file.getParentFile() == null ? "" : file.getParentFile().getName();
			if (!values.containsKey("_display_name"))
				values.put("_display_name", name);
			if (!values.containsKey("title"))
				values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
			if (!values.containsKey("bucket_display_name"))
				values.put("bucket_display_name", folder);
			if (!values.containsKey("bucket_id"))
				values.put("bucket_id", Integer.toString(file.getParent() == null ? 0
						: file.getParent().toLowerCase().hashCode()));
		}
		return super.insert(uri, values);
	}

	/** As on the phone, the app's selection stands in parentheses in the WHERE clause. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return super.query(uri, projection, selection == null || selection.length() == 0 ? selection
				: "(" + selection + ")", args, order);
	}
}
