package com.midero.theme.browser;

import android.view.View;
import android.widget.Toast;

// this listener for hadling the add button click event
final class AddWebListener implements View.OnClickListener {

	//this is the view
	private MyFavourWeb page;
	
	/**
	 * construction function
	 * @param web : define the website
	 */
	AddWebListener(MyFavourWeb web){
		page=web;
	}
	
	/**
	 * override the onClick event
	 */
	@Override
	public final void onClick(View v) {
		//judge the text box is input
		if(page.etName.getText().toString().equals("") || page.etAddress.getText().toString().equals("")){
			Toast.makeText(page, "请输入名称和网址", Toast.LENGTH_SHORT).show();
			return;
		}
		if(page.db.hasWeb(page.etAddress.getText().toString())){
			Toast.makeText(page, "该网址已经收藏", Toast.LENGTH_SHORT).show();
			return;
		}
		//check it is under 10 bookmarks, if not, alert user can't add more
		if(	page.db.countWebs()<=9){
				//update the database
			    page.db.insertWeb(page.etName.getText().toString(),
				page.etAddress.getText().toString(), 0, 0);
				page.webList.removeAll(page.webList);
				page.loadWebs();
				page.adapter.notifyDataSetChanged();
				page.etName.setText("");
				page.etAddress.setText("");
			}
			else{
				Toast.makeText(page,"最多只能添加10个书签",Toast.LENGTH_SHORT).show();
				return;
			}
		}

	}
