package com.midero.theme.browser;

import android.content.DialogInterface;

//this is the delete dialog listener for cancel
final class DeleteCancelListener implements DialogInterface.OnClickListener {

	//the listener that showed the dialog
	private DeleteClickListener listener;
	
	/**
	 * construction function
	 * @param listener:the listener for show Dialog
	 */
	DeleteCancelListener(DeleteClickListener listener){
		this.listener=listener;
	}
	
	/**
	 * override the onClick function
	 * cancel it
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
