/*
 * Serves lookups from a prebuilt SQLite file of provinces and cities that ships as a raw resource
 * and is copied into the app's database folder before first use. onCreate and onUpgrade do
 * nothing, so the schema and rows come only from that copy. Each query opens the database through
 * getReadableDatabase, which repeats the copy check, and closes the handle when done, so the next
 * query reopens it.
 */
package com.midero.theme.weather;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.midero.theme.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public final class WeatherDatabase extends SQLiteOpenHelper {
    private static int version = 1;
    private Context context;

    public WeatherDatabase(Context context) {
        super(context, "yahoocity.db", null, version);
        this.context = context;
        // Runs before any open, so SQLiteOpenHelper finds the copied file rather than creating an
        // empty one.
        copyDatabaseIfAbsent();
    }

    public final void onCreate(SQLiteDatabase db) {
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Copies the bundled city database out of res/raw on first use
    private void copyDatabaseIfAbsent() {
        // The folder where SQLiteOpenHelper looks for "yahoocity.db". mkdir creates only the last
        // directory.
        String dir = this.context.getDatabasePath("yahoocity.db").getParent() + "/";
        String path = dir + "yahoocity.db";
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdir();
        }
        if (!new File(path).exists()) {
            try {
                InputStream openRawResource = this.context.getResources().openRawResource(R.raw.yahoocity);
                FileOutputStream fileOutputStream = new FileOutputStream(path);
                byte[] buffer = new byte[8192];
                while (true) {
                    int read = openRawResource.read(buffer);
                    // read returns -1 at end of stream, and a count of 0 also stops the copy.
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.close();
                openRawResource.close();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A part copy is removed, so the next use copies the database again.
                new File(path).delete();
            }
        }
    }

    /**
     * Checks the file again before returning the writable handle, so a database file removed while
     * the app runs is copied back before the next query.
     */
    public final synchronized SQLiteDatabase getReadableDatabase() {
        copyDatabaseIfAbsent();
        return getWritableDatabase();
    }

    public final List listProvinces() {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // Returns distinct province names sorted by name, and an empty table gives an empty list.
        Cursor rawQuery = readableDatabase.rawQuery("SELECT DISTINCT province_name FROM cities Order by province_name", null);
        while (rawQuery.moveToNext()) {
            arrayList.add(rawQuery.getString(rawQuery.getColumnIndex("province_name")));
        }
        if (rawQuery != null) {
            rawQuery.close();
            readableDatabase.close();
        }
        return arrayList;
    }

    public final List listCities(String province) {
        Cursor cursor = null;
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        try {
            // The default charset on Android is UTF-8, so this decode returns a string equal to
            // province. The name is bound as a parameter and matched exactly, and cities come back
            // sorted by name.
            cursor = readableDatabase.query("cities", new String[]{"city_name"}, "province_name=?", new String[]{new String(province.getBytes(), "UTF-8")}, null, null, "city_name");
            while (cursor.moveToNext()) {
                arrayList.add(cursor.getString(cursor.getColumnIndex("city_name")));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                readableDatabase.close();
            }
        }
        return arrayList;
    }

    public final String findWoeid(String cityName) {
        Cursor cursor = null;
        SQLiteDatabase readableDatabase = getReadableDatabase();
        try {
            cursor = readableDatabase.query("cities", null, "city_name=?", new String[]{new String(cityName.getBytes(), "UTF-8")}, null, null, null);
            // Only the first matching row is read, and no match returns null. The finally block
            // closes the cursor and database after this value is taken.
            return cursor.moveToNext() ? cursor.getString(cursor.getColumnIndex("woeid")) : null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
                readableDatabase.close();
            }
        }
    }
}
