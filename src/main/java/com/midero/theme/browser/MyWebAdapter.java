package com.midero.theme.browser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.midero.theme.R;

/**
*define the adapter for Web Browser
*@see BaseAdapter 
*/
final class MyWebAdapter extends BaseAdapter{

	final MyFavourWeb page;
	/**
	 * construction function
	 * @param page : define MyFavourWeb
	 * @param context : define Context
	 */
	public MyWebAdapter(MyFavourWeb page,Context context) {
		this.page=page;
		this.page.context=context;
	}
	
	@Override
	public final boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public final int getCount() {
		//sites is the web sites' array
		return page.sites.length;
	}

	@Override
	public final Object getItem(int index) {
		return index;
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}
	
	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {
		MyWebItemHolder holder;
		if(convertView==null){
			//get the LayoutInflater
			LayoutInflater li=LayoutInflater.from(page.context);
			//get the item view from the myweb_item.xml
			convertView=li.inflate(R.layout.myweb_item, null);
			//define the holder
			holder=new MyWebItemHolder(this);
			//bind the text box
			holder.titleView=(TextView)convertView.findViewById(R.id.text_webname);
			holder.addressView=(TextView)convertView.findViewById(R.id.text_webaddress);
			//bind the delete button
			holder.deleteButton=(ImageButton)convertView.findViewById(R.id.btn_deleteweb);
			//attach the holder
			convertView.setTag(holder);
		}else {
			holder=(MyWebItemHolder)convertView.getTag();
		}
		//bind the text view to the content of the page.webList
		holder.titleView.setText(((WebSite)page.webList.get(index)).getName());
		holder.addressView.setText(((WebSite)page.webList.get(index)).getUrl());
		//set the delete button listener
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this,holder));
		return convertView;
	}
}
