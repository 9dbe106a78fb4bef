/*
 * Re-queries contact data on each text change in group.searchEdit. onTextChanged builds a
 * selection from the trimmed text and group.menuSelect, starts an asynchronous query on
 * group.queryHandler sorted by sort_key, and tells group.contactAdapter to redraw. The before and
 * after callbacks do nothing.
 */
package com.midero.theme.contacts;

import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索联系人
 * 
 */
final class SearchTextWatcher implements TextWatcher {

	private ContactGroupInfo group;

	SearchTextWatcher(ContactGroupInfo groupinfo) {
    	group = groupinfo;    	
    }

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		String filter = null;
		// 单引号转义，避免破坏查询语句
		String name = group.searchEdit.getText().toString().trim().replace("'", "''");
        switch (group.menuSelect) {
        	// Modes 0, 1 and 3 build the same selection: group-membership rows for group.groupId
        	// whose sort_key or display_name contains the text, one per contact_id. Empty text
        	// gives '%%', which matches every member.
        	case 0: filter = "( sort_key like '%" + name + "%'" +
        			" or display_name like '%" + name + "%') and data1 = " +
        			group.groupId + " and mimetype='vnd.android.cursor.item/group_membership'";
        	filter += " ) group by contact_id -- (";
                break;
       		case 1: filter = "( sort_key like '%" + name + "%'" +
       			" or display_name like '%" + name + "%') and data1 = " +
       			group.groupId + " and mimetype='vnd.android.cursor.item/group_membership'";
       			filter += " ) group by contact_id -- (";
                break;
       		// Mode 2 lists raw contacts that have no group-membership row at all, because the
       		// subquery excludes each one that does. It ends with "(raw_contact_id" so that the
       		// parenthesis the provider appends closes the group by, instead of being commented
       		// out.
       		case 2: filter = "1=1) and raw_contact_id not in" +
       				"( select raw_contact_id from view_data_restricted" +
       				" where mimetype='vnd.android.cursor.item/group_membership')" +
       				" and ( sort_key like '%" +
       				name + "%' or display_name like '%" + name + "%')" + "group by " + 
       				"(raw_contact_id";
                break;
       		case 3: filter = "( sort_key like '%" + name + "%'" +
       				" or display_name like '%" + name + "%') and data1 = " +
       				group.groupId + " and mimetype='vnd.android.cursor.item/group_membership'";
       				filter += " ) group by contact_id -- (";
                break;
        } 
        // Any other menuSelect leaves filter null, and the query then runs with no selection.
        // notifyDataSetChanged runs at once, before the asynchronous results arrive, so it redraws
        // the rows already held.
        group.queryHandler.startQuery(0, null, ContactsContract.Data.CONTENT_URI, ContactGroupInfo.contactProjection, filter, null, "sort_key COLLATE LOCALIZED asc");
        group.contactAdapter.notifyDataSetChanged();
	}
        
}
