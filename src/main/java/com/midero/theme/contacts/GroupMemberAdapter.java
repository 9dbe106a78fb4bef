/*
 * Lists a group's member ContentValues, each with a checkbox. The constructor seeds checkedStates
 * from groupInfo.selectedIds by matching each row's conid, and records matches in selectedContacts
 * and in groupInfo.selectedPositions (position to number). getView reuses a MemberViewHolder
 * stored in the view tag, restores the checkbox from checkedStates and passes clicks to
 * ContactCheckListener. Checkboxes show only when groupInfo.menuSelect is not 0.
 */
package com.midero.theme.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.midero.theme.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class GroupMemberAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List members;
    final ContactGroupInfo groupInfo;
    /**
     * Maps position to Boolean; the constructor adds an entry for every row, which getView needs
     * because it unboxes the value.
     */
    Map checkedStates;
    /**
     * Maps position to selected id, only for rows that matched.
     */
    Map selectedContacts;
    
    
     public GroupMemberAdapter(ContactGroupInfo contactGroupInfo, Context context, List list) {
         groupInfo = contactGroupInfo;
        inflater = LayoutInflater.from(context);
        members = list;
        checkedStates = new HashMap();
        selectedContacts = new HashMap();

        // Ids are compared as trimmed strings, e.g. conid 42 matches a selected id whose text is
        // "42"; a row matching several ids keeps the last one in selectedContacts.
        for(int i = 0; i < list.size(); i ++){
            checkedStates.put(i, false);
            if (contactGroupInfo.selectedIds.size() > 0) {
                for (int j = 0; j < contactGroupInfo.selectedIds.size(); j++) {
                    if (((ContentValues)list.get(i)).getAsLong("conid").toString().trim()
                            .equals(contactGroupInfo.selectedIds.get(j).toString().trim())) {
                        checkedStates.put(i, true);
                        selectedContacts.put(i, contactGroupInfo.selectedIds.get(j));
                        contactGroupInfo.selectedPositions.put(i, ((ContentValues)list.get(i)).getAsString("number"));
                    }
                }
            }
        }
        
    }

    public int getCount()
    {
        return members.size();
    }

    public Object getItem(int position)
    {
        return members.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(final int position, View alphView, ViewGroup parent)
    {
        MemberViewHolder holder = null;
        if(alphView == null){
             holder = new MemberViewHolder(this);
            alphView = inflater.inflate(R.layout.group_list_item, null);
            holder.nameText = (TextView)alphView.findViewById(R.id.name);
            holder.numberText = (TextView)alphView.findViewById(R.id.number);
            holder.headImage = (ImageView)alphView.findViewById(R.id.image_head);
            holder.divider = (ImageView)alphView.findViewById(R.id.group_diveline);
            alphView.setTag(holder);
        }else{
             holder = (MemberViewHolder)alphView.getTag();
        } 
        
        // The checkbox is looked up on each bind rather than kept in the holder.
        CheckBox mCheckbox = (CheckBox)alphView.findViewById(R.id.checkbox);
        ContentValues values = (ContentValues)members.get(position);
        holder.nameText.setText(values.getAsString("name"));
        // A recycled row gets the state of its new position, so a tick left from the previous
        // position is overwritten.
        mCheckbox.setChecked((Boolean)checkedStates.get(position));
        
        //得到contact photo
        Bitmap photo = groupInfo.loadPhoto(values.getAsLong("photoid"), values.getAsLong("conid"));
        if (position % 2 == 0) {
            holder.divider.setImageResource(R.drawable.leftline);
        }
        else {
            holder.divider.setImageResource(R.drawable.rightline);
        }
        holder.headImage.setImageBitmap(photo);
        // menuSelect 0 hides every checkbox, and any other value shows them.
        if(groupInfo.menuSelect == 0)
            mCheckbox.setVisibility(View.GONE);
        else
            mCheckbox.setVisibility(View.VISIBLE);
        holder.numberText.setText(values.getAsString("number"));
        // Each bind attaches a new listener holding this position and checkbox, replacing the one
        // a recycled view carried.
        mCheckbox.setOnClickListener(new ContactCheckListener(this, position, mCheckbox));
        return alphView; 
    }
    
}
