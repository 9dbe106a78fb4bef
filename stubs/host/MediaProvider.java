package host;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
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

	/**
	 * Album art, content://media/external/audio/albumart/<album id>: the picture (albumart.jpg,
	 * folder.jpg or cover.jpg) in the folder of one of the album's songs.
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		List<String> path = uri.getPathSegments();
		if (path.size() == 4 && path.get(2).equals("albumart")) {
			Cursor songs = db.query("audio", new String[] { "_data" }, "album_id = ?",
					new String[] { path.get(3) }, null, null, null);
			try {
				while (songs.moveToNext()) {
					File[] files = new File(songs.getString(0)).getParentFile().listFiles();
					for (int i = 0; files != null && i < files.length; i++)
						if (files[i].getName().toLowerCase()
								.matches("albumart\\.jpg|folder\\.jpg|cover\\.jpg"))
							return ParcelFileDescriptor.open(files[i], ParcelFileDescriptor.MODE_READ_ONLY);
				}
			} finally {
				songs.close();
			}
		}
		throw new FileNotFoundException(uri.toString());
	}
}
