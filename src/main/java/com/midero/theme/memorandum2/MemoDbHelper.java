/*
 * Opens the local MIDERO2.db database at schema version 1. Its single TA_MEM table holds the
 * calendar event ids that MemoStore adds when a memo is favorited and removes when it is
 * unfavorited.
 */
package com.midero.theme.memorandum2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class MemoDbHelper extends SQLiteOpenHelper {

	private MemoStore store;

	public MemoDbHelper(MemoStore store, Context context) {
		super(context, "MIDERO2.db", null, 1);
		this.store = store;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// _ID increases with each insert and gives the read order; sysid holds the calendar event
		// id.
		db.execSQL("CREATE TABLE TA_MEM ( _ID integer primary key autoincrement,sysid integer not null);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
