package com.midero.theme.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.midero.theme.R;
import com.midero.theme.database.UsageStore;
import com.midero.theme.dialog.ThemeHelper;

import java.util.ArrayList;

/**
 * this class is for contain often used web sites
 *
 */
public class OftenWeb extends Activity implements AdapterView.OnItemClickListener{
	//define Context
	Context context;
	//grid for often used web site
	private GridView gridWebView;
	//define the array list
	ArrayList siteList=new ArrayList();
	//define the adapter
	private OftenWebAdapter adapter;
	//define the web sites array
	WebSite[] sites;
	//define the database
	private UsageStore db;
	
	private void loadSites(){
		sites=db.getHomeWebs();
		for(int i=0;i<sites.length;i++) {
			siteList.add(sites[i]);
		}	
	}
	/**
	 * the override onCreate function
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.oftenweb);
       //set the context
        context=this;
        //open the database
        db=new UsageStore(context);
        //load sites
        loadSites();
        //the adapter
        adapter=new OftenWebAdapter(this,context);
        //get the grid
        gridWebView=(GridView)this.findViewById(R.id.gridView_oftenweb);
        //set the adapter for the grid
        gridWebView.getLayoutParams().height=ThemeHelper.screenHeight*5/8;
        gridWebView.setAdapter(adapter);
        //set the grid view listener
        gridWebView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Uri uri = Uri.parse("http://"+((WebSite)siteList.get(position)).getUrl());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		startActivity(intent);
		int visits=db.getWebUseTimes(((WebSite)siteList.get(position)).getUrl());
		db.updateWebUsage(((WebSite)siteList.get(position)).getUrl(), visits+1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		siteList.removeAll(siteList);
		loadSites();
		adapter.notifyDataSetChanged();
		gridWebView.setAdapter(adapter);
	}
}
