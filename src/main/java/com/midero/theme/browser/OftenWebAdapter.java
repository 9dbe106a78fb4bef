package com.midero.theme.browser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midero.theme.R;

/**
 *define the adapter for Often Web sites or IE
 *@see BaseAdapter 
 */
final class OftenWebAdapter extends BaseAdapter{

	private OftenWeb page;
	/**
	 * construction function
	 * @param page : define OftenWeb 
	 * @param context : define Context
	 */
	public OftenWebAdapter(OftenWeb page,Context context) {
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
		OftenItemHolder holder;
		if(convertView==null){
			//get the LayoutInflater
			LayoutInflater li=LayoutInflater.from(page.context);
			//get the item view from the oftenweb_item.xml
			convertView=li.inflate(R.layout.oftenweb_item, null);
			//define the holder
			holder=new OftenItemHolder(this);
			//bind the text box
			holder.titleView=(TextView)convertView.findViewById(R.id.text_owebname);
			holder.addressView=(TextView)convertView.findViewById(R.id.text_owebaddress);
			//attach the holder
			convertView.setTag(holder);
		}else {
			holder=(OftenItemHolder)convertView.getTag();
		}
		//bind the text view to the content of the page.siteList
		holder.titleView.setText(((WebSite)page.siteList.get(index)).getName());
		holder.addressView.setText(((WebSite)page.siteList.get(index)).getUrl());
		return convertView;
	}
}
