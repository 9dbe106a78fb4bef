/*
 * Opens the SQLite file MIDERO.db at schema version 1. On first creation it builds two tables:
 * TA_APP holds launch counts per package name, and TA_WEB holds web entries with a visit count and
 * type flag. UsageStore makes a new helper for each operation.
 */
package com.midero.theme.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class UsageDbHelper extends SQLiteOpenHelper {
	private UsageStore store;

	public UsageDbHelper(UsageStore store,Context context) {
		super(context, "MIDERO.db", null, 1);//这里传入的名称确定了数据库的文件名
		this.store=store;

	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		//后面的小写的autoincrement是sqlite的自增语法
		db.execSQL("CREATE TABLE TA_APP ( "
				+ "appid integer primary key autoincrement,"//自增id
				+ "appname text not null,"//应用程序包名
				+ "appusetimes integer not null);");
		// UsageStore.getTopWebs reads this table by column index, so the order must stay as
		// declared: 1 name, 2 address, 3 use times.
		db.execSQL("CREATE TABLE TA_WEB ( "
				+ "webid integer primary key autoincrement,"//自增id
				+ "webname text not null,"//网站名称
				+ "webaddress text not null,"//网站地址
				+ "webusetimes integer not null,"//网站访问次数
				+ "webtype integer not null);");          //网址书签标记（0）或者网址浏览记录（1）
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
