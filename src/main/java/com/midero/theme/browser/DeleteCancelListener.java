package com.midero.theme.browser;

import android.content.DialogInterface;

//this is the delete dialog listener for cancel
final class DeleteCancelListener implements DialogInterface.OnClickListener {

	//the listener that showed the dialog
	private DeleteClickListener listener0;
	
	/**
	 * construction function
	 * @param listener1:the listener for show Dialog
	 */
	DeleteCancelListener(DeleteClickListener listener1){
		listener0=listener1;
	}
	
	/**
	 * override the onClick function
	 * cancel it
	 */
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}
}
