/*
 * Hosts the memo screen: a PageFlipView and three buttons for new, delete and edit. Each resume
 * reloads the records from CalendarEvents and passes the list to the view. The view shares that
 * list object with the activity. New and edit store an action code in pendingAction before opening
 * another screen. When that screen returns, onResume hands the code to the view and clears it, so
 * the view re-renders its pages on the next draw. Delete goes through a confirm dialog and
 * DeleteConfirmListener.
 */
package com.midero.theme.memorandum;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.midero.theme.R;
import com.midero.theme.dialog.ThemeHelper;

import java.util.ArrayList;

/**
 * 备忘录的主界面类
 * 
 */

public class MemorandumActivity extends Activity implements OnClickListener {

	// 用这个变量标识已完成的操作
	int pendingAction = 0;

	// 此界面的根布局
	private RelativeLayout rootLayout;
	/**
	 * Created in onCreate, so onResume and the click handlers rely on onCreate having run first.
	 */
	PageFlipView pageView;
	/**
	 * Holds MemorandumRecord elements, cast on read; it is the same list object the page view
	 * pages through.
	 */
	ArrayList memoList;

	/**
	 * Replaces the list on every call and hands the new reference to the view.
	 */
	final void reloadMemos() {
		CalendarEvents calEvents = new CalendarEvents(this);
		memoList = calEvents.getEvents();
		pageView.setMemos(memoList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newmemButton:
			pendingAction = 1;
			CalendarEvents.openNewEvent(this);
			break;
		case R.id.delmemButton:
			// -1 means the list is empty, so there is no record to delete or edit.
			if (pageView.getCurrentIndex() == -1) {
				Toast.makeText(this, "没有日历,无法删除", Toast.LENGTH_SHORT).show();
				break;
			}
			AlertDialog.Builder topbuilder = new AlertDialog.Builder(this);
			topbuilder.setTitle("提示");
			topbuilder.setMessage("是否删除当前备忘录？");
			topbuilder.setPositiveButton("确认", new DeleteConfirmListener(this));
			topbuilder.setNegativeButton("取消", new DismissListener(this));
			topbuilder.create().show();
			break;
		case R.id.editmemButton:
			if (pageView.getCurrentIndex() == -1) {
				Toast.makeText(this, "没有日历，无法编辑", Toast.LENGTH_SHORT).show();
				break;
			}
			pendingAction = 2;
			// The view's current index selects the record, and its id tells CalendarEvents which
			// event to open.
			CalendarEvents.openEvent(this, ((MemorandumRecord) memoList
					.get((int) pageView.getCurrentIndex())).getId());
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memorandum);

		rootLayout = (RelativeLayout) findViewById(R.id.relativeLayoutRoot);
		// Sizes the root layout to the screen dimensions held by ThemeHelper.
		rootLayout.getLayoutParams().height = ThemeHelper.screenHeight;
		rootLayout.getLayoutParams().width = ThemeHelper.screenWidth;

		RelativeLayout pageLayout = (RelativeLayout) findViewById(R.id.relativeLayoutImage);
		// The view is built in code and added to the image container; it learns its own size only
		// at its first onDraw.
		pageView = new PageFlipView(this);
		pageLayout.addView(pageView);
		((Button) findViewById(R.id.newmemButton)).setOnClickListener(this);
		((Button) findViewById(R.id.delmemButton)).setOnClickListener(this);
		((Button) findViewById(R.id.editmemButton)).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		pageView = null;
		memoList.clear();
		memoList = null;
		ThemeHelper.release();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThemeHelper.applyBackground(this, 5,
				R.drawable.jw_memorandum, rootLayout);
		// Reloading comes before the command is passed on, so the view renders from the fresh
		// list.
		reloadMemos();

		// 把刚完成的操作告诉翻页视图
		pageView.setPendingCommand(pendingAction);
		// Cleared so a later resume with no new action does not re-render again.
		pendingAction = 0;
	}
}
