package com.midero.theme.browser;

import android.content.DialogInterface;

//this is the delete dialog listener for confirm
final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	//this is for deleting the data in database
	private DeleteClickListener listener;
	//hold the web item
	private final MyWebItemHolder holder;
	
	/**
	 * construction function
	 * @param listener:the listener for show Dialog
	 * @param holder: the web item
	 */
	DeleteConfirmListener(DeleteClickListener listener, MyWebItemHolder holder){
		this.listener=listener;
		this.holder=holder;
	}
	
	/**
	 * override the onClick Function
	 * delete the web address and reload the list
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		//delete the web address
		listener.adapter.page.db.deleteWeb(holder.addressView.getText().toString());
		listener.adapter.page.webList.removeAll(listener.adapter.page.webList);
		listener.adapter.page.loadWebs();
		listener.adapter.page.adapter.notifyDataSetChanged();
	}
}
