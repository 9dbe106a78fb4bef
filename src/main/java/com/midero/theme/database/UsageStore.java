/*
 * Wraps the usage database for app launch counts and web entries. Each public method creates a
 * fresh UsageDbHelper, opens the database, runs one query or write, then closes the cursor and
 * helper through closeAll before returning. The cursor and database fields are shared, so calls on
 * one instance must not overlap. Rows with webtype 0 are handled as bookmarks and rows with
 * webtype 1 as history.
 */
package com.midero.theme.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.midero.theme.browser.WebSite;

public final class UsageStore {
	private Context context;
	private UsageDbHelper helper;
	private SQLiteDatabase database ;
	private Cursor cursor;
	public UsageStore(Context context) {
		this.context = context;		
	}
	
	private void openHelper() {
		helper=new UsageDbHelper(this,context);
	}
	/**
	 * Closes the cursor from the latest query, if any, then the helper opened by openHelper.
	 */
	private void closeAll() {
	
			if (cursor!=null) {
				cursor.close();
			}
		
		
			if (helper!=null) {
				helper.close();
			}
		
	}
	/**
	 * New rows start at count 1, so the first launch counts once. No duplicate check is made;
	 * callers test hasApp first.
	 */
	public final void insertApp(String appName){
		openHelper();
		database = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("appname", appName);
		values.put("appusetimes",1);
		database.insert("TA_APP", null, values);
		closeAll();
	}
	/**
	 * Writes the given count as an absolute value, and the caller computes the increment. Every
	 * row with that name is updated.
	 */
	public final  void updateAppUsage(String appName,int useTimes) {
		openHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		String where = "appname =?";
		values.put("appusetimes", useTimes);
		db.update("TA_APP", values, where, new String[] { String.valueOf(appName) });
		closeAll();
	}
	
	public final void  insertWeb(String webName,String webAddress,int useTimes,int webType){
		openHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("webname", webName);
		values.put("webaddress", webAddress);
		values.put("webusetimes", useTimes);
		values.put("webtype", webType);
		db.insert("TA_WEB", null, values);
		closeAll();
	}
	/**
	 * Returns up to 16 package names, highest count first, matching one adapter page; an empty
	 * table gives a zero-length array.
	 */
	public final String[] getTopApps() {
		openHelper();
		database = helper.getReadableDatabase();
	    cursor = database.rawQuery("select appname from TA_APP ORDER BY appusetimes DESC limit 16", null);
		String[] appname = new String[cursor.getCount()];
		int i = 0;
		while (cursor.moveToNext()) {
			appname[i] = cursor.getString(0);
			i++;
		}
		closeAll();
		return appname;
	}
	/**
	 * Updates only history rows (webtype 1) with this address.
	 */
	public final  void updateWebUsage(String webAddress,int useTimes) {
		openHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		String where = "webaddress =? and webtype=1";
		values.put("webusetimes", useTimes);
		db.update("TA_WEB", values, where, new String[] { String.valueOf(webAddress) });
		closeAll();
	}
	/**
	 * True when at least one row matches, since moveToFirst fails on an empty cursor.
	 */
	public final boolean hasApp(String appName){
		openHelper();
		database = helper.getReadableDatabase();
		String[] columns = { "appname" };
		String where = "appname =?";
		cursor = database.query("TA_APP", columns, where,
				new String[] { String.valueOf(appName) }, null, null, null);
		boolean find = cursor.moveToFirst();
		closeAll();
		return find;
	}
	/**
	 * Returns every bookmark row (webtype 0) in query order, with no limit or sorting.
	 */
	public final WebSite[] getTopWebs(){
		openHelper();
		database = helper.getReadableDatabase();
		cursor = database.query("TA_WEB", null, "webtype =0", null, null, null, null);
		WebSite[] webSite = new WebSite[cursor.getCount()];
		int i = 0;
		while (cursor.moveToNext()) {
			WebSite item = new WebSite();
			item.setName(cursor.getString(1));
			item.setUrl(cursor.getString(2));
			item.setVisits(cursor.getInt(3));
			webSite[i] = item;
			i++;
		}
		closeAll();
		return webSite;
	}
	/**
	 * Counts bookmark rows only.
	 */
	public final int countWebs(){
		openHelper();
	    database = helper.getReadableDatabase();
	    cursor = database.query("TA_WEB", null, "webtype =0", null, null, null, null);
		int count=cursor.getCount();
		closeAll();
		return count;
	}
	/**
	 * Returns 0 when the package has no row.
	 */
	public final int getAppUseTimes(String appName) {
		String[] columns = { "appusetimes" };
		String where = "appname =?";
		openHelper();
		database = helper.getReadableDatabase();
		cursor = database.query("TA_APP", columns, where,
				new String[] { String.valueOf(appName) }, null, null, null);
		int useTimes=0;
		if (cursor.moveToFirst()) {
			useTimes= cursor.getInt(0);
		}
		closeAll();
		return useTimes;
	}
	/**
	 * Removes every row with this package name.
	 */
	public final void deleteApp(String appName) {
		openHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		String where = "appname =?";
		db.delete("TA_APP", where, new String[] { String.valueOf(appName) });
		closeAll();
	}
	/**
	 * Returns up to 7 history entries, most visited first; only name and URL are filled, so visits
	 * stay unset.
	 */
	public final WebSite[] getHomeWebs() {
		openHelper();
		database = helper.getReadableDatabase();
	    cursor = database.rawQuery("select webname,webaddress from TA_WEB where webtype=1 ORDER BY webusetimes DESC limit 7", null);
		WebSite[] webSite = new WebSite[cursor.getCount()];
		int i = 0;
		while (cursor.moveToNext()) {
			WebSite item = new WebSite();
			item.setName(cursor.getString(0));
			item.setUrl(cursor.getString(1));
			webSite[i] = item;
			i++;
		}
		closeAll();
		return webSite;
	}
	/**
	 * Looks only at bookmarks (webtype 0).
	 */
	public final boolean hasWeb(String webAddress){
		openHelper();
		database = helper.getReadableDatabase();
		String[] columns = { "webname" };
		String where = "webaddress =? and webtype=0";
		cursor = database.query("TA_WEB", columns, where,
				new String[] { String.valueOf(webAddress) }, null, null, null);
		boolean find = cursor.moveToFirst();
		closeAll();
		return find;
	}
	/**
	 * Looks only at history rows (webtype 1).
	 */
	public final boolean hasFrequentWeb(String webAddress){
		openHelper();
		database = helper.getReadableDatabase();
		String[] columns = { "webname" };
		String where = "webaddress =? and webtype=1";
		cursor = database.query("TA_WEB", columns, where,
				new String[] { String.valueOf(webAddress) }, null, null, null);
		boolean find = cursor.moveToFirst();
		closeAll();
		return find;
	}
	/**
	 * Deletes bookmark rows only; history rows with the same address remain.
	 */
	public final void deleteWeb(String webAddress) {
		openHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		String where = "webaddress =? and webtype=0";
		db.delete("TA_WEB", where, new String[] { String.valueOf(webAddress) });
		closeAll();
	}
	/**
	 * Reads the history visit count, or 0 when no history row exists.
	 */
	public final int getWebUseTimes(String webAddress) {
		String[] columns = { "webusetimes" };
		String where = "webaddress =? and webtype=1";
		openHelper();
		database = helper.getReadableDatabase();
		cursor = database.query("TA_WEB", columns, where,
				new String[] { String.valueOf(webAddress) }, null, null, null);
		int useTimes=0;
		if (cursor.moveToFirst()) {
			useTimes= cursor.getInt(0);
		}
		closeAll();
		return useTimes;
	}
}
