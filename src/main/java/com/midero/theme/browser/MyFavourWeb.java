package com.midero.theme.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;

import com.midero.theme.R;
import com.midero.theme.database.UsageStore;

import java.util.ArrayList;

/**
 * this class is for contain my favour websites
 * @see Activity
 *
 */
public class MyFavourWeb extends Activity implements AdapterView.OnItemClickListener{
	//define Context
	Context context;
	//grid for webs
	private GridView webGrid;
	//define the text box for webname
	EditText etName;
	//define the text box for webaddress
	EditText etAddress;
	//button for add webs
	private ImageButton btnAdd;
	//define the web sites array
	WebSite[] sites;
	//define the database
	UsageStore db;
	//define the adapter for myweb
	MyWebAdapter adapter;
	//define array list
	ArrayList webList=new ArrayList();
	/**
	 * load the favourite web sites
	 */
	final void loadWebs(){
		sites=db.getTopWebs();
		for(int i=0;i<sites.length;i++) {
			webList.add(sites[i]);
		}			
	}
	
	/**
	 * override onCreate function
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.myfavourweb);
        //set the context
        context=this;
        //open the database
        db=new UsageStore(context);
        //load web site
        loadWebs();
        //the adapter
        adapter=new MyWebAdapter(this,context);
         //get the grid
        webGrid=(GridView)this.findViewById(R.id.gridView_myweb);
        //set the adapter for the grid
        webGrid.setAdapter(adapter);
        //set the webGrid listener
        webGrid.setOnItemClickListener(this);
        //the add tab
        etName=(EditText)this.findViewById(R.id.edit_webname);
        etAddress=(EditText)this.findViewById(R.id.edit_webaddress);
        btnAdd=(ImageButton)this.findViewById(R.id.btn_addweb);
        //bind listener for add webs events
        btnAdd.setOnClickListener(new AddWebListener(this));
	}

	/**
	 * handling grid view item click event
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		//get the address
		String webAddress=((WebSite)webList.get(position)).getUrl();
		//connect to the web address
		Uri uri = Uri.parse("http://"+webAddress);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		startActivity(intent);
		//increase the visits for the webaddress
		if(db.hasFrequentWeb(webAddress)){
			int visits=db.getWebUseTimes(((WebSite)webList.get(position)).getUrl());
			db.updateWebUsage(((WebSite)webList.get(position)).getUrl(), visits+1);			
		}else{
			db.insertWeb(((WebSite)webList.get(position)).getName(), webAddress, 1, 1);			
		}
	}
	
	/**
	 * process the onKeyDown event
	 */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// keyCode is key optional value ,event is key event
		// if the keyCode is show back button
        if ((keyCode==KeyEvent.KEYCODE_BACK)){
            //do nothing
            return true;
        }
        //call the super class onKeyDown function
        return super.onKeyDown(keyCode, event);
	}
	
}
