/*
 * Asks for confirmation before a member is removed from the group. Each tap builds a new alert
 * dialog on the activity two parents above group. Its confirm button runs
 * GroupMemberRemoveListener and its cancel button runs IgnoreClickListener, and both are given
 * this listener, whose group field is package visible.
 */
package com.midero.theme.contacts;

import android.app.AlertDialog;
import android.view.View;

//群成员移除
final class RemoveMemberClickListener implements View.OnClickListener {

	final ContactGroupInfo group;

	RemoveMemberClickListener(ContactGroupInfo groupinfo) {
		group = groupinfo;    	
	}
	//弹出移除确认对话框
	public final void onClick(View v) {
    	
		// The builder uses group's grandparent activity rather than group itself.
		AlertDialog.Builder build = new AlertDialog.Builder(group.getParent().getParent());
		build.setTitle("提示");
		build.setMessage("确定从分组中移除该成员？");
		build.setPositiveButton("确定",new GroupMemberRemoveListener(RemoveMemberClickListener.this));
		build.setNegativeButton("取消", new IgnoreClickListener(RemoveMemberClickListener.this));
		AlertDialog ad = build.create();
		ad.show();			
    
	}
}
