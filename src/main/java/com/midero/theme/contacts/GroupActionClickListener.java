/*
 * Runs the group action chosen by group.menuSelect. Value 1 collects every phone number of the
 * selected contact ids and opens one SMS compose screen addressed to all of them. Value 2 starts
 * AddGroupMembersTask and value 3 starts DeleteMembersTask, each given the activity two parents
 * above group. Any other value does nothing, and an empty selection shows a toast instead.
 */
package com.midero.theme.contacts;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

//群发短信、添加或删除群成员
final class GroupActionClickListener implements View.OnClickListener{

	private ContactGroupInfo group;

	GroupActionClickListener(ContactGroupInfo groupinfo) {
		group = groupinfo;    	
	}

	public final void onClick(View v) {
		switch (group.menuSelect) {
		case 1:

			ArrayList tmpList1 = new ArrayList();
			for(int i=0; i<group.selectedIds.size(); i++){
				// One query runs per selected id, with the id written into the selection as a
				// quoted literal. A contact with several numbers adds each of them, so tmpList1
				// can hold more entries than there are ids.
				Cursor pcursor =       group.getContentResolver().query(  
						Phone.CONTENT_URI,  
						null,   
						Phone.CONTACT_ID +
						" = '" + String.valueOf(group.selectedIds.get(i)) + "'",   
						null,   
						null);   
				while (pcursor.moveToNext()) {  

					String strPhoneNumber =   pcursor.getString(pcursor.getColumnIndex(Phone.NUMBER));  
					tmpList1.add(strPhoneNumber);
				}  
				pcursor.close(); 
			}
			String brand = android.os.Build.BRAND;  
			if (tmpList1.size() > 0) {
				String uriStr = "smsto:";
				// The separator depends on the brand after trimming and lower-casing: "generic" or
				// anything starting with "htc" uses ";", and all others use ",". Each number is
				// followed by a separator, so numbers 100 and 200 give "smsto:100;200;" on HTC and
				// "smsto:100,200," elsewhere.
				if (brand.trim().toLowerCase().equals("generic")  
						|| (brand.trim().toLowerCase().startsWith("htc"))){
					for (int j = 0; j < tmpList1.size(); j++) {
						uriStr += ((String) tmpList1.get(j)) + ";";
					}
				}else{
					for (int z = 0; z < tmpList1.size(); z++) {
						uriStr += ((String) tmpList1.get(z)) + ",";
					}
				}
				Uri smsToUri = Uri.parse(uriStr);
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);				
				group.startActivity(sendIntent);
			}else{
				// This toast is reached when no ids are selected and also when the selected
				// contacts have no numbers at all.
				Toast.makeText(group, "未选择联系人", 500).show();
			}

			break;
		case 2:
			// Only the size of selectedIds is checked here. The task receives group's grandparent
			// activity, not group itself.
			if(group.selectedIds.size()>0){
				//在这里可以执行添加动作
				new AddGroupMembersTask(group, group.getParent().getParent()).execute();

			}else{
				Toast.makeText(group, "未选择联系人", 1000).show();
			}
			break;

		case 3:
			if(group.selectedIds.size()>0){
				//在这里可以执行删除动作
				new DeleteMembersTask(group, group.getParent().getParent()).execute();
			}else{
				Toast.makeText(group, "未选择联系人", 1000).show();
			}
			break;

		}
	}}
