/*
 * Keeps the favorited calendar event ids in the TA_MEM table. Every method opens its own
 * MemoDbHelper and closes it before returning, so no connection outlives a call and callers need
 * no setup or teardown.
 */
package com.midero.theme.memorandum2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class MemoStore {

	private Context context;

	public MemoStore(Context context) {
		this.context = context;
	}

	private static void closeDb(MemoDbHelper dbHelper) {
		// A null helper is ignored.
		if (dbHelper != null)
			dbHelper.close();
	}

	private MemoDbHelper openHelper() {
		return new MemoDbHelper(this, context);
	}

	/**
	 * 保证记录存在，没有则插入。
	 *
	 * @param sysId
	 *            要插入的记录ID
	 */
	public final void ensureExists(int sysId) {
		MemoDbHelper dbHelper = openHelper();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Looks the id up first and inserts only when no row matches. The helper is closed between
		// the check and the insert, so the two steps are not one transaction.
		Cursor cursor = db.query("TA_MEM", null, "sysid ='" + sysId + "'", null, null, null, null);
		boolean hasFound = false;
		if (cursor.moveToFirst())
			hasFound = true;
		if (cursor != null)
			cursor.close();
		closeDb(dbHelper);

		if (!hasFound) {
			dbHelper = openHelper();
			db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("sysid", sysId);
			db.insert("TA_MEM", null, values);
			closeDb(dbHelper);
		}
	}

	/**
	 * 读取数据库中全部记录的系统ID。
	 *
	 * @return 全部记录的系统ID数组
	 */
	public final int[] getSysIds() {
		MemoDbHelper dbHelper = openHelper();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select sysid from TA_MEM ORDER BY _ID", null);
		// The array is sized from the cursor's row count and filled in _ID order, which is
		// insertion order; an empty table gives an empty array.
		int[] ids = new int[cursor.getCount()];
		int index = 0;
		while (cursor.moveToNext()) {
			ids[index++] = cursor.getInt(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		closeDb(dbHelper);
		return ids;
	}

	/**
	 * 在数据库中删除指定系统ID的记录。
	 *
	 * @param sysId
	 *            要删除的记录系统ID
	 */
	public final void deleteBySysId(int sysId) {
		MemoDbHelper dbHelper = openHelper();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Removes every row holding that id; an id that is not stored deletes nothing.
		db.delete("TA_MEM", "sysid ='" + sysId + "'", null);
		closeDb(dbHelper);
	}
}
