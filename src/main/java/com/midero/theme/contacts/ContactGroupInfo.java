/*
 * Shows the contacts of one group, or of no group, in a grid and lets the user act on them in one
 * of four modes set by the MenuSelect extra: 0 taps a contact to open a call/message/edit/remove
 * popup, 1 picks members for a group message, 2 picks ungrouped contacts to add, and 3 picks
 * members to remove. onCreate reads the group id and mode, builds the popups and listeners, then
 * starts an asynchronous query, and bindMembers turns a result list into the grid adapter. In the
 * pick modes, onItemClick keeps selectedIds and selectedNumbers as parallel lists, index for
 * index, and mirrors each choice in selectedPositions and the adapter's maps.
 */
package com.midero.theme.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.midero.theme.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人信息
 */
public class ContactGroupInfo extends Activity implements
		AdapterView.OnItemClickListener {
	// 分组成员的查询列
	static final String[] contactProjection = new String[] { "display_name", // 联系人名称
			"data1", // 电话号码
			"photo_id", // 照片ID，用来获取联系人照片
			"contact_id", // 联系人ID
			"sort_key",
			"raw_contact_id" };

	// 号码查询列
	static final String[] numberProjection = new String[] { "data1" };

	private static String[] groupProjection = new String[] { "raw_contact_id" };

	private ImageButton createButton = null;
	private ImageButton btnCall, btnMessage, btnModify, btnDelete;// 电话、短信、修改、删除联系人按钮
	ImageView backdim;
	private ImageView callHead;// 联系人头像
	/**
	 * Filled from the tapped row in single mode just before the call popup is shown, so these
	 * fields stay set while it is open.
	 */
	Long contactId;// 联系人ID
	String contactName, contactNumber;// 联系人名称、号码
	int groupId; // 联系人分组ID
	String groupTitle;// 联系人分组名称
	GridView gridView;
	GroupMemberAdapter contactAdapter;// 联系人信息适配器
	AsyncQueryHandler queryHandler;
	private View callPopupView;// 打电话弹出框View
	PopupWindow callPopup;// 打电话弹出框
	// 组通讯录菜单[0：单个通讯录，1：群发短信，2：添加成员，3：群删除成员]
	int menuSelect;
	private Bitmap defaultPhoto;// 默认头像
	private Bitmap contactPhoto;// 当前联系人头像
	View numberPopupView, sendNumberView;// 多号码拨号/发短信弹出框View
	EditText searchEdit;// 查询文本框
	PopupWindow sendPopup;// 发短信号码弹出框
	PopupWindow numberPopup;// 拨号号码弹出框
	ListView numberListView, sendListView;// 多号码拨号号码/发短信号码列表
	Button confirmButton, selectAllButton;// 确定按钮、全选按钮
	// 群组处理
	ArrayList<Long> selectedIds = new ArrayList<Long>();// 要批量发送的用户ID
	/**
	 * Holds each number at the same index as its id in selectedIds; onItemClick adds to and
	 * removes from both lists together.
	 */
	ArrayList selectedNumbers = new ArrayList();// 要批量发送的用户电话号码
	ArrayList<String> phoneNumbers = new ArrayList<String>();// 多号码列表

	boolean selectable = true;
	/**
	 * Rows read in single mode, cast to ContentValues with the keys number, conid, name and
	 * photoid.
	 */
	List contactRows = new ArrayList();// 联系人列表
	/**
	 * Rows read in the pick modes by grid position, with the keys conid and number.
	 */
	List<ContentValues> contactValues = new ArrayList<ContentValues>();// 联系人信息列表
	/**
	 * Maps a grid position to the number of the checked cell there; the entry is removed when that
	 * cell is unchecked.
	 */
	Map selectedPositions = new HashMap();// 选中位置对应的号码

	/**
	 * 获取联系人头像
	 * 
	 * @param photoId 照片ID
	 * @param contactId 联系人ID
	 * 
	 * @return Bitmap
	 **/
	final Bitmap loadPhoto(long photoId, long contactId) {
		Bitmap bmPhoto;
		// Only a positive photo id opens the contact's photo stream; zero or a negative id returns
		// the default bitmap decoded in onCreate, so every contact without a photo shares that one
		// object.
		if (photoId > 0) {
			Uri contactUri = ContentUris.withAppendedId(
					ContactsContract.Contacts.CONTENT_URI, contactId);
			InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(
					getContentResolver(), contactUri);
			bmPhoto = BitmapFactory.decodeStream(input);
			MyContainers.closePhotoStream(input);
		} else {
			bmPhoto = defaultPhoto;
		}
		return bmPhoto;
	}

	/**
	 * 用查询结果创建成员适配器并显示
	 **/
	static void bindMembers(ContactGroupInfo info, List list) {
		// Replaces any earlier adapter, so a repeated result rebuilds the grid instead of adding
		// to it.
		info.contactAdapter = new GroupMemberAdapter(info, info, list);
		info.gridView.setAdapter(info.contactAdapter);
	}

	/**
	 * 公共查询方法
	 **/
	final void queryContacts() {
		// Modes 0, 1 and 3 run the same query for group-membership data rows whose data1 equals
		// groupId, so the data1 column in those results holds the group id. Mode 2 ignores
		// groupId. All modes use token 0, no cookie and a localized sort on sort_key.
		switch (menuSelect) {
		case 0:
			queryHandler.startQuery(0, null, ContactsContract.Data.CONTENT_URI,
					contactProjection,
					"data1=? and mimetype='vnd.android.cursor.item/group_membership'",
					new String[] { "" + groupId }, "sort_key COLLATE LOCALIZED asc");
			break;
		case 1:// 联系人群发短信
			queryHandler.startQuery(0, null, ContactsContract.Data.CONTENT_URI,
					contactProjection,
					"data1=? and mimetype='vnd.android.cursor.item/group_membership'",
					new String[] { groupId + "" }, "sort_key COLLATE LOCALIZED asc");
			break;
		case 2:// 查询未分组的联系人
			// The unbalanced parentheses only make valid SQL because the provider wraps the
			// selection in parentheses: the text closes that group, excludes any raw contact that
			// has a group-membership row, and adds group by raw_contact_id, so each raw contact
			// yields one row.
			queryHandler
					.startQuery(
							0,
							null,
							ContactsContract.Data.CONTENT_URI,
							contactProjection,
							"1=1) and raw_contact_id not in( select raw_contact_id from view_data_restricted where mimetype='vnd.android.cursor.item/group_membership') group by (raw_contact_id",
							null, "sort_key COLLATE LOCALIZED asc");
			break;

		case 3:
			queryHandler.startQuery(0, null, ContactsContract.Data.CONTENT_URI,
					contactProjection,
					"data1=? and mimetype='vnd.android.cursor.item/group_membership'",
					new String[] { "" + groupId }, "sort_key COLLATE LOCALIZED asc");
			break;
		}
	}

	/**
	 * 更新按钮的文字提示
	 **/
	final void updateButtonText() {
		// Each pick mode starts its confirm label at a count of zero. onItemClick keeps only the
		// label's leading word and rewrites the count, so the word lengths here (three characters
		// in mode 1, two in modes 2 and 3) must match the substring lengths used there. Mode 0
		// hides both buttons.
		switch (menuSelect) {
		case 0:
			confirmButton.setVisibility(View.GONE);
			selectAllButton.setVisibility(View.GONE);
			break;
		case 1:
			confirmButton.setVisibility(View.VISIBLE);
			selectAllButton.setVisibility(View.VISIBLE);
			confirmButton.setText("发信息(0)");
			selectAllButton.setText("全部选择");
			break;
		case 2:
			confirmButton.setVisibility(View.VISIBLE);
			selectAllButton.setVisibility(View.VISIBLE);
			confirmButton.setText("确定(0)");
			selectAllButton.setText("全部选择");
			break;
		case 3:
			confirmButton.setVisibility(View.VISIBLE);
			selectAllButton.setVisibility(View.VISIBLE);
			confirmButton.setText("移除(0)");
			selectAllButton.setText("全部选择");
			break;
		}
	}

	/**
	 * 创建多号码拨号弹出框
	 **/
	static void createNumberPopup(ContactGroupInfo info) {
		// The popup is 320 pixels wide and focusable, and the empty BitmapDrawable gives it a
		// background, so a touch outside it or the back key can dismiss it. The activity is the
		// item listener, and onItemClick tells this list apart by comparing parent with
		// numberListView.
		info.numberPopupView = info.getLayoutInflater().inflate(R.layout.numberlist, null);
		info.numberPopup = new PopupWindow(info.numberPopupView, 320, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		info.numberPopup.setBackgroundDrawable(new BitmapDrawable());
		info.numberPopup.setOnDismissListener(new GroupPopupDismissListener(info));
		info.numberListView = (ListView) info.numberPopupView.findViewById(R.id.numberlistview);
		NumberListAdapter adapter = new NumberListAdapter(info, info, "呼叫:");
		info.numberListView.setAdapter(adapter);
		info.numberListView.setOnItemClickListener(info);
	}

	/**
	 * 创建多号码发短信弹出框
	 **/
	static void createSendPopup(ContactGroupInfo info) {
		// Built the same way as the dial picker but with its own views and dismiss listener; taps
		// reach onItemClick with parent equal to sendListView.
		info.sendNumberView = info.getLayoutInflater().inflate(R.layout.numberlist, null);
		info.sendPopup = new PopupWindow(info.sendNumberView, 320, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		info.sendPopup.setBackgroundDrawable(new BitmapDrawable());
		info.sendPopup.setOnDismissListener(new MenuPopupDismissListener(info));
		info.sendListView = (ListView) info.sendNumberView.findViewById(R.id.numberlistview);
		NumberListAdapter adapter = new NumberListAdapter(info, info, "发送:");
		info.sendListView.setAdapter(adapter);
		info.sendListView.setOnItemClickListener(info);
	}

	/**
	 * 页面返回结果处理
	 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// 只在返回成功时交给父类处理
		if (resultCode == RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactinfo);
		Intent intent = this.getIntent();
		// GroupID defaults to -1 and MenuSelect to 0, so an intent without extras opens in single
		// mode and queries group id -1.
		groupId = intent.getIntExtra("GroupID",-1);
		groupTitle = intent.getStringExtra("GroupTitle");
		menuSelect = intent.getIntExtra("MenuSelect",0);
		callPopupView = getLayoutInflater().inflate(R.layout.pop_call, null);
		callPopup = new PopupWindow(callPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		callPopup.setBackgroundDrawable(new BitmapDrawable());
		// 打电话弹出框的动画
		callPopup.setAnimationStyle(R.style.popcall_style);
		callPopup.setOnDismissListener(new HideOnDismissListener(this));
		// 打电话
		btnCall = (ImageButton) (callPopupView.findViewById(R.id.btncall));
		btnCall.setOnClickListener(new CallContactClickListener(this));
		// 发短信
		btnMessage = (ImageButton) (callPopupView.findViewById(R.id.btnmessage));
		btnMessage.setOnClickListener(new SmsContactClickListener(this));
		// 修改联系人
		btnModify = (ImageButton) (callPopupView.findViewById(R.id.btnmodify));
		btnModify.setOnClickListener(new ModifyClickListener(this));
		// 删除联系人
		btnDelete = (ImageButton) (callPopupView.findViewById(R.id.btndelete));
		btnDelete.setOnClickListener(new RemoveMemberClickListener(this));
		callHead = (ImageView) (callPopupView.findViewById(R.id.callhead));
		// Created before queryContacts runs at the end of onCreate, which needs it.
		queryHandler = new GroupQueryHandler(this, getContentResolver());
		searchEdit = (EditText) findViewById(R.id.serach_edit);
		createButton = (ImageButton) findViewById(R.id.cre_btn);
		confirmButton = (Button) findViewById(R.id.conSureBtn);
		selectAllButton = (Button) findViewById(R.id.conSelectAllBtn);
		
		// getParent() is called twice, so this activity must be embedded two levels deep inside
		// activity groups; a standalone launch has no parent to call it on.
		AlertDialog.Builder groupMenuBuilder = new AlertDialog.Builder(this.getParent().getParent());// 以外层容器作为对话框的Context
		// Must run after confirmButton and selectAllButton are found, because it writes to both.
		updateButtonText();// 更新按钮的文字描述
		defaultPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.photo);
		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.getLayoutParams().height = this.getWindowManager()
				.getDefaultDisplay().getHeight() * 7/ 12;// 根据屏幕进行高度自适应
		backdim = (ImageView) findViewById(R.id.backdim);
		// One listener serves the grid and both number pickers; onItemClick branches on the view
		// that fired.
		gridView.setOnItemClickListener(ContactGroupInfo.this);
		confirmButton.setOnClickListener(new GroupActionClickListener(this));
		selectAllButton.setOnClickListener(new SelectAllClickListener(this));
		// 搜索文本框值改变时触发
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		createButton.setOnClickListener(new GroupMenuListener(this,groupMenuBuilder));
		// Started last, once the handler, grid, buttons and mode are all set.
		queryContacts();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 列表选择事件
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,long id) {
		// 多选模式
		if (menuSelect != 0) {
			// Toggles the tapped cell's checkbox and stores its new state in the adapter's
			// checkedStates under the grid position.
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);// 获取选中的checkbox
			checkBox.toggle();
			contactAdapter.checkedStates.put(position, checkBox.isChecked());// 保存checkbox状态
			if (checkBox.isChecked()) {
				contactAdapter.selectedContacts.put(position,
						contactValues.get(position)
								.getAsLong("conid"));
				selectedPositions.put(position,
						contactValues.get(position)
								.getAsString("number"));
				// 选中则添加数据，否则移除数据
				selectedIds.add(contactValues.get(position)
						.getAsLong("conid"));
				// Appended together with the id above, so index i in selectedNumbers belongs to
				// index i in selectedIds. Checking a contact again after unchecking it appends it
				// afresh.
				selectedNumbers.add(contactValues
						.get(position).getAsString("number"));
				for (int i = 0; i < selectedNumbers.size(); i++) {
				}
			} else {
				// Unchecking compares ids as trimmed strings and removes a match from both lists
				// at the same index, which keeps them aligned.
				for (int i = 0; i < selectedIds.size(); i++) {
					if (selectedIds.get(i).toString().trim().equals(
							contactValues.get(position)
									.getAsLong("conid").toString().trim())) {
						selectedIds.remove(i);
						selectedNumbers.remove(i);
					}
				}
				// 并且删除对应的手机号码
				contactAdapter.selectedContacts.remove(position);
				selectedPositions.remove(position);
			}
			// 在按钮上显示选中的人数
			if (menuSelect == 1) {
				// The count is the size of selectedIds. Mode 1 keeps the first three characters of
				// 发信息(n), so two checked contacts give 发信息(2); modes 2 and 3 keep two characters,
				// giving for example 确定(2) or 移除(2). Counts of 10 or more still work because only
				// the leading word is read back.
				confirmButton.setText(confirmButton.getText().subSequence(0, 3)
						.toString().trim()
						+ "(" + selectedIds.size() + ")");
			} else {
				confirmButton.setText(confirmButton.getText().subSequence(0, 2)
						.toString().trim()
						+ "(" + selectedIds.size() + ")");
			}
		} else {// 单条操作
			// Single mode reads contactRows for grid taps, while the multi-select branch above
			// reads contactValues.
			if (parent == gridView) {// 点击联系人，显示操作弹出框
				ContentValues values = (ContentValues) contactRows.get(position);
				contactNumber = values.getAsString("number");
				contactId = values.getAsLong("conid");
				contactName = values.getAsString("name");
				// 获得当前选择联系人的头像
				contactPhoto = loadPhoto(values.getAsLong("photoid"), values
						.getAsLong("conid"));
				// The dim layer is shown first, then the popup is anchored to the tapped cell,
				// offset 9 pixels left and 96 pixels up.
				backdim.setVisibility(View.VISIBLE);
				callPopup.showAsDropDown(view, -9,-96);
				callHead.setImageBitmap(contactPhoto);
			} 
			else if (parent == numberListView) {// 点击多号弹出框号码
				// Both pickers index phoneNumbers directly by position, so it must hold the
				// current contact's numbers before either popup is shown.
				startActivity(new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:"+ phoneNumbers.get(position))));
				numberPopup.dismiss();
			} 
			else if (parent == sendListView) {// 点击多号发送短信框号码
				// 弹出系统短信框
				Uri uri = Uri.parse("smsto:"+ phoneNumbers.get(position));
				Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
				// The empty sms_body extra opens the system composer addressed to that number with
				// no text.
				intent.putExtra("sms_body","");// 短信内容
				startActivity(intent);
				sendPopup.dismiss();
			}
		}
	}
	
	/**
	 * 捕捉返回按钮事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only closes the call popup and then returns false, which reports the key as
		// unhandled to whatever dispatched it. Dismissing a popup that is not showing does
		// nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 隐藏弹出框
			callPopup.dismiss();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 恢复时关闭弹出框
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Closes a call popup that was still open when the activity went to the background.
		if (callPopup.isShowing()) {
			callPopup.dismiss();
		}
	}
}
