/*
 * Opens the messaging app addressed to the selected contacts. With a non-empty contact list it
 * walks each position of contactValues, and where selectedNumbers has an entry it queries the
 * contacts provider for every phone row whose contact id equals checkedIds at that position. All
 * numbers found are joined into one smsto: URI and sent with ACTION_SENDTO; if none are found a
 * toast reports that no contact was selected.
 */
package com.midero.theme.message;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * 按钮回调
 *
 */
final class SendSmsListener implements View.OnClickListener
{
    private MessageActivity activity;
    SendSmsListener(MessageActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final View v)
    {
        if (activity.contacts.size() > 0) {
            ArrayList<String> mobiles = new ArrayList<String>();
            for (int i = 0; i < activity.contactValues.size(); i++) {
                // selectedNumbers and checkedIds are keyed by the same positions, as
                // SelectAllListener fills them.
                if(activity.selectedNumbers.get(i)!=null){
                       Cursor cur = activity.getContentResolver().query(
                                Phone.CONTENT_URI,
                                null,
                                Phone.CONTACT_ID+" = "+activity.contactAdapter.checkedIds.get(i),
                                null, null);
                        // A contact with several phone rows adds each of its numbers.
                        while(cur.moveToNext()) {
                            String mobile = cur.getString(
                                    cur.getColumnIndex(
                                            Phone.NUMBER));
                            mobiles.add(mobile);
                        }
                        cur.close();
                    }   
                }
            
             
              if(mobiles.size()>0){
                   String uriMobiles = "smsto:";
                   for(int i=0;i<mobiles.size();i++) {
                     // Each number is followed by a comma, so numbers A and B give smsto:A,B,
                     uriMobiles=uriMobiles+mobiles.get(i)+",";
                     }
                  
                     Uri uriSmsto = Uri.parse(uriMobiles);
         
                     Intent intent = new Intent(Intent.ACTION_SENDTO,
                                 uriSmsto);
                     activity.startActivity(intent);
                    }
                 else{
                   Toast.makeText(
                           activity.getApplicationContext(),
                           "未选择联系人", 500).show();
                 }  
              }
         
        }
    }
