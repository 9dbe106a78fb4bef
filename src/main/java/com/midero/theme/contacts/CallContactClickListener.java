/*
 * Handles a tap on a contact's call action. It looks up the phone rows whose display name equals
 * group.contactName. When exactly one row comes back it dials that number at once. Otherwise it
 * refills group.phoneNumbers with every returned number and shows the number popup centred over
 * group.gridView above the dimmed backdrop. The listener keeps no state of its own and works only
 * through fields of the ContactGroupInfo it was built with.
 */
package com.midero.theme.contacts;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.Gravity;
import android.view.View;

//通话动作
final class CallContactClickListener implements View.OnClickListener {

	private ContactGroupInfo group;

	CallContactClickListener(ContactGroupInfo groupinfo) {
		group = groupinfo;    	
	}

	//拨号或弹出号码列表
	public final void onClick(View v) {	
    	//只有一个号码时直接拨打
		String selection = "display_name = ?";
        
        // The name is a bound argument, so names containing quotes match as written. Two contacts
        // with the same display name give two or more rows and take the popup path.
        Cursor cursor = group.getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI,
        		ContactGroupInfo.numberProjection, selection,
        		new String[] {String.valueOf(group.contactName)}, null);		                

        if (cursor != null) {
        	// A count of zero also takes the else branch: the list is cleared and the popup opens
        	// with no numbers in it.
        	if(cursor.getCount() == 1){
		        while (cursor.moveToNext()) {			        	
		        	// With one row the loop runs once, so contactNumber ends up as that row's
		        	// first projected column.
		        	group.contactNumber = cursor.getString(0);
		        }
		        //打电话   
		        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + group.contactNumber));
		        
		        group.startActivity(intent);
        	}else{
        		//弹出选择框供用户确定,去除所有号码
        		group.phoneNumbers.removeAll(group.phoneNumbers);
        		// No sort order is passed, so the numbers arrive in the provider's default order.
        		while (cursor.moveToNext()) {			        	
		        	String no = cursor.getString(0);
		        	group.phoneNumbers.add(no);
		        }
        		//刷新号码列表
        		ContactGroupInfo.createNumberPopup(group);
        		
        		group.backdim.setVisibility(View.VISIBLE);  
        		group.numberPopup.showAtLocation(group.gridView, Gravity.CENTER, 0, 0); 
        		// Focusability is changed after the popup is already showing, so the update call
        		// below is what applies it.
        		group.numberPopup.setFocusable(true);              
        		group.numberPopup.update();
        	}
        	// Both branches close the cursor. A null cursor skips everything, and nothing is
        	// dialled or shown.
        	cursor.close();
        }
	}
}
