package com.midero.theme.browser;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleCursorAdapter;

import com.midero.theme.R;

/**
 * this class is for contain the system browser's bookmarks,
 * which need no network to show
 *
 */
public class SystemWeb extends Activity implements AdapterView.OnItemClickListener{
	//the system bookmarks: _id, title, url
	private Cursor cursor;

	/**
	 * override onCreate function
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.oftenweb);
		//read the bookmarks of the system browser
		cursor=this.managedQuery(Browser.BOOKMARKS_URI,
				new String[]{"_id",Browser.BookmarkColumns.TITLE,Browser.BookmarkColumns.URL},
				Browser.BookmarkColumns.BOOKMARK+"=1", null, null);
		GridView grid=(GridView)this.findViewById(R.id.gridView_oftenweb);
		grid.setAdapter(new SimpleCursorAdapter(this, R.layout.oftenweb_item, cursor,
				new String[]{Browser.BookmarkColumns.TITLE,Browser.BookmarkColumns.URL},
				new int[]{R.id.text_owebname,R.id.text_owebaddress}));
		grid.setOnItemClickListener(this);
	}

	/**
	 * open the bookmark outside
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		cursor.moveToPosition(position);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cursor.getString(2)));
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		startActivity(intent);
	}

	/**
	 * process the onKeyDown event
	 */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// the back button does nothing
		if ((keyCode==KeyEvent.KEYCODE_BACK)){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
