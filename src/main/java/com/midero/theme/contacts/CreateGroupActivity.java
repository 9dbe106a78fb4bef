/*
 * Standalone screen for typing a new group name, with confirm and cancel buttons whose listeners
 * are given this activity. returnToGroups starts the group list and finishes this screen, so
 * pressing back does not return to it.
 */
package com.midero.theme.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.midero.theme.R;

/**
 * 创建分组界面
 */
public class CreateGroupActivity extends Activity{
	private Button sureButton = null;// 确认按钮
	private Button cancelButton = null;// 取消按钮
	EditText nameEdit=null;// 输入分组名
	
	protected final void returnToGroups() {// 返回分组列表
		Intent intent = new Intent();
		intent.setClass(this, ContactGroupsActivity.class);
		this.startActivity(intent);
		this.finish();// 结束创建
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creategroup);		
		sureButton = (Button) findViewById(R.id.surebtn);
		cancelButton = (Button) findViewById(R.id.cancelbtn);
		nameEdit = (EditText) findViewById(R.id.createedit);// 读取输入的分组名称
		sureButton.setOnClickListener(new CreateGroupClickListener(this));// 保存
		cancelButton.setOnClickListener(new CreateGroupCancelListener(this));
	}

}
