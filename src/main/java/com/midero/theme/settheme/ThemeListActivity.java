/*
 * Shows a two-row settings list, one row to set the time and one to update the version, using the
 * platform's simple one-line row.
 */
package com.midero.theme.settheme;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.midero.theme.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeListActivity extends ListActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.listselect);
		List<String> nameList = new ArrayList<String>();
		nameList.add("设置时间");
		nameList.add("更新版本");
		// The raw ArrayAdapter shows each string through toString in a single TextView.
		ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_list_item_1,nameList);
		setListAdapter(adapter);
	} 
    
	@Override
	protected void onListItemClick(ListView l, View view, int position, long id) {
	}
}
