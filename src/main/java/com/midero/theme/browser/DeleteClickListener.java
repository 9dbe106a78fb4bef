package com.midero.theme.browser;

import android.app.AlertDialog;
import android.view.View;

// this listener for handling the web delete click event
final class DeleteClickListener implements View.OnClickListener {

	//this is the web adapter
	final MyWebAdapter adapter;
	//hold the web item
	private final MyWebItemHolder holder;
	
	/**
	 * construction function
	 */
	DeleteClickListener(MyWebAdapter adapter,MyWebItemHolder holder){
		this.adapter=adapter;
		this.holder=holder;
	}
	
	/**
	 * override the onClick event
	 */
	@Override
	public final void onClick(View v) {
		AlertDialog.Builder builder=new AlertDialog.Builder(adapter.page.getParent());
		builder.setMessage("确定要删除吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DeleteConfirmListener(this,holder));
		builder.setNegativeButton("取消", new DeleteCancelListener(this));
		builder.create();
		builder.show();
	}
}
