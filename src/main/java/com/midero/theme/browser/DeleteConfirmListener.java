package com.midero.theme.browser;

import android.content.DialogInterface;

//this is the delete dialog listener for confirm
final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	//this is for deleting the data in database
	private DeleteClickListener listener0;
	//hold the web item
	private final MyWebItemHolder holder;
	
	/**
	 * construction function
	 * @param listener1:the listener for show Dialog
	 * @param holder: the web item
	 */
	DeleteConfirmListener(DeleteClickListener listener1, MyWebItemHolder holder){
		this.listener0=listener1;
		this.holder=holder;
	}
	
	/**
	 * override the onClick Function
	 * delete the web address and reload the list
	 */
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
		//delete the web address
		listener0.adapter.page.db.deleteWeb(holder.addressView.getText().toString());
		listener0.adapter.page.webList.removeAll(listener0.adapter.page.webList);
		listener0.adapter.page.loadWebs();
		listener0.adapter.page.adapter.notifyDataSetChanged();
	}
}
