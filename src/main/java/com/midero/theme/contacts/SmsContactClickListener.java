/*
 * Handles the message action for group.contactName. Phone rows whose display name matches exactly
 * are fetched. A single row opens the SMS compose screen for that number. Any other count refills
 * group.phoneNumbers and shows the popup from ContactGroupInfo.createSendPopup, centred over
 * group.gridView with the dim backdrop.
 */
package com.midero.theme.contacts;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.Gravity;
import android.view.View;

//发送短信动作
final class SmsContactClickListener implements View.OnClickListener {

	private ContactGroupInfo group;

	SmsContactClickListener(ContactGroupInfo groupinfo) {
		group = groupinfo;    	
	}

	//发送短信或弹出号码列表
	public final void onClick(View v) {
	
        //只有一个号码时直接发送
		String selection = "display_name = ?";
        // The name is a bound argument, and the first projected column is read as the number.
        Cursor cursor = group.getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI,
        		ContactGroupInfo.numberProjection, selection,
        		new String[] {String.valueOf(group.contactName)}, null);		                

        if (cursor != null) {
        	// A count of zero also goes to the popup branch, which then shows an empty list.
        	if(cursor.getCount() == 1){
		        while (cursor.moveToNext()) {			        	
		        	group.contactNumber = cursor.getString(0);
		        }
	        	//发送短信
	        	Uri smsToUri = Uri.parse("smsto:" + group.contactNumber);
	            // ACTION_SENDTO with an smsto URI opens a message composer addressed to that
	            // number.
	            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
	            intent.putExtra("sms_body", "");
	            group.startActivity(intent);
        	}else{
        		//弹出选择框供用户确定,去除所有号码
        		group.phoneNumbers.removeAll(group.phoneNumbers);
        		// The list is emptied just before this loop, so numbers from an earlier contact do
        		// not carry over into this popup.
        		while (cursor.moveToNext()) {			        	
		        	String no = cursor.getString(0);
		        	group.phoneNumbers.add(no);
		        }
        		//刷新号码列表
        		ContactGroupInfo.createSendPopup(group);      
        		group.backdim.setVisibility(View.VISIBLE); 
        		
        		group.sendPopup.showAtLocation(group.gridView, Gravity.CENTER, 0, 0); 
        		// Focusability changes after the popup is shown, so the update call is what
        		// applies it.
        		group.sendPopup.setFocusable(true);              
        		group.sendPopup.update();
        	}
        	// Both branches close the cursor; a null cursor does nothing at all.
        	cursor.close();
        }

	}
}
