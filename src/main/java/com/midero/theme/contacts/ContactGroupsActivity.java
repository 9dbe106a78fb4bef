/*
 * Lists the device's contact groups with their member counts, and hosts the child activity chosen
 * from a group's menu inside its own layout. loadGroups fills groupNames, groupIds and groupCounts
 * as parallel lists with one index per group, plus a flat groupMemberIds list of raw contact ids
 * across all groups. onResume clears all four lists, reloads them, refreshes the adapter and
 * recomputes the empty hint. selectedPosition indexes those lists when showGroupMenu titles the
 * menu and when startGroupActivity passes GroupID, GroupTitle and MenuSelect to the child. A
 * single popup serves both creating and renaming, and isCreating chooses its text.
 */
package com.midero.theme.contacts;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midero.theme.R;
import com.midero.theme.dialog.ThemeHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactGroupsActivity extends ActivityGroup {
	
	// 联系人查询列
	static final String[] groupProjection = new String[] {  
		"display_name",   /* 联系人的姓名*/
		"data1",  // 联系人的电话
		"photo_id",
		"contact_id",
		"sort_key",
		"raw_contact_id"};
	
	EditText searchEdit;  // 查询联系人
	
	private Handler handler = new RenameGroupHandler(this);
	
	private ImageButton  createButton = null;// 创建按钮
	TextView emptyText = null;
	ListView groupList = null; // 联系人分组列表
	GroupListAdapter groupAdapter = null;
	ArrayList groupNames = new ArrayList();// 分组名称
	ArrayList groupIds = new ArrayList();
	ArrayList groupCounts = new ArrayList();// 每个分组的成员数
	ArrayList groupMemberIds = new ArrayList();
	View createView;
	/**
	 * Read by updateDialogTitle: true shows the new-group wording, false shows the rename wording.
	 */
	boolean isCreating = true;
	static int groupMenuSelect;
	PopupWindow createPopup;/*创建分组弹出框*/
	private RelativeLayout congroupLayout;
	int selectedPosition;/*当前选中的分组项*/
	private TextView createTitle;/*创建分组文字提示*/
	private TextView createPrompt;
	private Button createSureButton;/*确定按钮*/
	private Button createCancelButton;/*取消按钮*/
	EditText createEdit;/*分组名称输入框*/
	AlertDialog.Builder groupMenuBuilder;/*分组菜单构造器*/
	LocalActivityManager localActivityManager;
	LinearLayout groupLayout;// 联系人分组
	RelativeLayout grLayout;
	/**
	 * Static, so its value is shared by every instance. updateEmptyState sets it to true when the
	 * provider reports no groups, and updateGroupState reads it.
	 */
	static boolean noGroups = true;

	/*根据noGroups切换提示文字，并隐藏分组列表*/
	static void updateGroupState(ContactGroupsActivity activity) {
		// Whichever branch runs, the group list ends up hidden. When noGroups is true the hint
		// gets its text but is set to GONE; otherwise the hint is made VISIBLE.
		if (noGroups) {
			activity.emptyText.setText("  目前没有分组，点击创建分组  ");
			activity.emptyText.setVisibility(View.GONE);
		} else {
			activity.emptyText.setVisibility(View.VISIBLE);
		}
		activity.groupList.setVisibility(View.GONE);
	}

	/*updateEmptyState更新空状态*/
	final void updateEmptyState() {
		// This query is only used to check whether any groups exist. A null cursor is treated like
		// an empty one, and the cursor is closed in both cases before the top layout is shown.
		Cursor cursor = getContentResolver().query(
				ContactsContract.Groups.CONTENT_URI,
				new String[] { ContactsContract.Groups.TITLE, ContactsContract.Groups._ID },// 分组标题、分组ID
				null, null, null);
	//如果为空的话
		if (cursor==null||cursor.getCount() == 0) {
            noGroups = true;
			emptyText.setText("  目前没有分组，点击创建分组  ");
			emptyText.setVisibility(View.VISIBLE);
			groupList.setVisibility(View.GONE);
		} 
		// 如果有分组
		else {
			emptyText.setVisibility(View.GONE);
			groupList.setVisibility(View.VISIBLE);
		}
		if (cursor != null) {
			cursor.close();
		}
		grLayout.setVisibility(View.VISIBLE);		
	}

	/*显示选中分组的操作菜单*/
	static void showGroupMenu(ContactGroupsActivity activity) {
		// The title comes from the group at selectedPosition, so that value must be a valid index
		// into groupNames. GroupListMenuListener receives the index of the tapped item, 0 to 4 in
		// the order of the array.
		activity.groupMenuBuilder.setTitle((CharSequence) activity.groupNames.get(activity.selectedPosition));
		activity.groupMenuBuilder.setItems(new String[] { "群发短信", "修改分组名称",
				"添加分组成员", "移除分组成员",
				"删除分组" }, new GroupListMenuListener(activity)).create().show();
	}

	/*根据新建或重命名设置弹出框的提示文字*/
	protected final void updateDialogTitle() {
		if (!isCreating) {
			createTitle.setText("提 示");
			createPrompt.setText("编辑群组名称:");
		} else {
			createTitle.setText("新建分组");
			createPrompt.setText("请输入分组名称:");
		}
	}

	public final void startGroupActivity(Class activity, String actName, int select) {
		// Destroys any children started earlier, so only the newly chosen group screen stays alive
		// and embedded.
		localActivityManager.removeAllActivities();
		// 把当前分组的数据传给子窗体
		Intent intent = new Intent(this, activity);
		intent.putExtra("MenuSelect", select);
		// The boxed Integer from groupIds is stored as a Serializable; ContactGroupInfo reads it
		// back with getIntExtra under the same key.
		intent.putExtra("GroupID", (Serializable) groupIds.get(selectedPosition));// 子窗体获取分组ID
		intent.putExtra("GroupTitle", (String) groupNames.get(selectedPosition));// 获取分组名称
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Window window= localActivityManager.startActivity(actName, intent);
		// The child's decor view replaces whatever groupLayout held and is given window focus by
		// hand, because it is not attached as a window of its own. The list and the hint are then
		// hidden so the child takes their place.
		View view = window.getDecorView();
		view.dispatchWindowFocusChanged(true);
		groupLayout.removeAllViews();
		groupLayout.addView(view);
		groupList.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
	}

	/*LoadGroups  加载群组*/
     protected final void loadGroups(){
  	       Cursor cursor = this
	            .getContentResolver()
	            .query(ContactsContract.Groups.CONTENT_URI, new String[] {ContactsContract.Groups.TITLE/*组标题*/, ContactsContract.Groups._ID/*组ID*/ },// 分组标题、分组ID
	            		null,null, null);
	            // A null cursor counts as no groups, and in that case the lists are left
	            // untouched.
	            if (cursor==null||cursor.getCount() == 0) {
	            	emptyText.setVisibility(View.VISIBLE);
	            	groupList.setVisibility(View.GONE);
	            } else {
	            	emptyText.setVisibility(View.GONE);
	            	groupList.setVisibility(View.VISIBLE);
	            	// 遍历所有通讯录分组
	         	  Cursor c=null;
	            	// The lists are only ever appended to, so callers clear them first, as
	            	// onResume does; otherwise each call would add every group a second time.
	            	while (cursor.moveToNext()) {
	                	groupNames.add(cursor.getString(0));// 组名
	                	groupIds.add(cursor.getInt(1));// 组ID
	                	// 查询该分组的成员
	                	c = this
	                            .getContentResolver()
	                            .query(
	                            		ContactsContract.Data.CONTENT_URI,
	                                        new String[] { "raw_contact_id"/* 只要一个列 */ },
	                                        "mimetype='vnd.android.cursor.item/group_membership' AND data1 = " + cursor.getInt(1), null, null);
	                	// A group's count is the number of group-membership rows whose data1
	                	// equals its id. For example, a group with three such rows adds 3 to
	                	// groupCounts and appends three raw contact ids to groupMemberIds.
	                	int count=0;
	                	if (c==null||c.getCount() == 0) {
	                		count = 0;
	                	} else {
	                      count = c.getCount();
	          			   
	                		while (c.moveToNext()) {
	                			   groupMemberIds.add(c.getInt(0));//该分组中联系人的ID
	                		}
	                	}
	                	groupCounts.add(count);//每个组的联系人个数
	                	if (c != null) {
	                		c.close();
	                	}
	                }
	            }
	            if (cursor != null) {
	            	cursor.close();
	            }
     }
     
    
	/**
	 * onCreate
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupmain);
		grLayout = (RelativeLayout) findViewById(R.id.grlay);// 一个顶层布局
		congroupLayout=(RelativeLayout)findViewById(R.id.congrouplayout); 
		congroupLayout.getLayoutParams().height =ThemeHelper.screenHeight;
		congroupLayout.getLayoutParams().width = ThemeHelper.screenWidth;
		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
		//-----------------Popup新建分组-----------------------------
		createView = getLayoutInflater().inflate(R.layout.creategroup, null);//填充
		// The popup is three quarters of the screen width by half its height, so a 480 by 800
		// screen gives 360 by 400 pixels. It is focusable so the name field can take input.
		createPopup = new PopupWindow(createView, ThemeHelper.screenWidth*3/4,
				ThemeHelper.screenHeight/2, true);
		createSureButton = (Button) createView
				.findViewById(R.id.surebtn);
		createCancelButton = (Button) createView
				.findViewById(R.id.cancelbtn);
		createEdit = (EditText) createView.findViewById(R.id.createedit);
		createTitle = (TextView)createView.findViewById(R.id.createlabel1);
		createPrompt = (TextView)createView.findViewById(R.id.createlabel2);

		// Uses the parent activity as the dialog context, so this activity must run inside an
		// activity group.
		groupMenuBuilder = new AlertDialog.Builder(this.getParent());// 以父窗体作为对话框的Context
		// -------------------------搜索文本框、创建按钮-----------------------------
		searchEdit = (EditText) findViewById(R.id.searchedit);
		createButton = (ImageButton) findViewById(R.id.crebtn);
		// -------------------组通讯录管理------------------------
		groupLayout = (LinearLayout) findViewById(R.id.grouplayout);
		localActivityManager = getLocalActivityManager();
		groupList = (ListView)findViewById(R.id.grouplist);
		// The list is 7/8 of the display width and 3/5 of its height, for example 420 by 480
		// pixels on a 480 by 800 display.
		groupList.getLayoutParams().width =  this.getWindowManager()
		.getDefaultDisplay().getWidth()*7/8;
		groupList.getLayoutParams().height = this.getWindowManager()
		.getDefaultDisplay().getHeight()*3/5;
		emptyText = (TextView) findViewById(R.id.cretextview);// 创建一个组
		emptyText.setOnClickListener(new EmptyHintClickListener(this));
		// onResume repeats this load right after onCreate, but it clears the lists first, so the
		// counts are not doubled.
		loadGroups();
		// 组适配器
		groupAdapter =new  GroupListAdapter(this,this,groupNames,groupCounts);
		groupList.setAdapter(groupAdapter); // 自定义适配器
		groupAdapter.notifyDataSetChanged();
		groupList.setOnItemClickListener(new OpenGroupClickListener(this)); // 分组单击事件								
		createSureButton.setOnClickListener(new SaveGroupListener(this));
		createCancelButton.setOnClickListener(new ResetGroupsListener(this));
		createButton.setOnClickListener(new NewGroupClickListener(this));// 创建分组点击事件
			}
	
	
	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * onKeyDown
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the create popup and reports the key as unhandled by returning false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			createPopup.dismiss();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Removing the embedded child view brings the screen back to the group list each time this
		// activity resumes.
		groupLayout.removeAllViews();/*从groupLayout中移除所有的View*/
		groupNames.clear();
		groupIds.clear();
		groupCounts.clear();
		groupMemberIds.clear();
		loadGroups();//再次加载群组
		groupAdapter.notifyDataSetChanged();
		// Runs after the reload, so the visibility matches the fresh group count.
		this.updateEmptyState();
	}
}
