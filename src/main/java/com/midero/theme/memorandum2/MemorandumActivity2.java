/*
 * Screen that lists calendar events as memos and filters them. The static mode field is shared by
 * the listeners and MemoLoadTask; the all, mine and outdated popup buttons set it to 1, 2 and 3.
 * onCreate wires the views, adapter and listeners and sets mode to 1. Each onResume clears the
 * search box and starts a MemoLoadTask, so the list reloads whenever the screen comes back to the
 * foreground.
 */
package com.midero.theme.memorandum2;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.midero.theme.R;
import com.midero.theme.dialog.ThemeHelper;

import java.util.ArrayList;

public class MemorandumActivity2 extends Activity {
	/**
	 * Current filter. It is static, so its value outlives any one instance of this activity, and
	 * the loader, search and list listeners read it.
	 */
	public static int mode;

	PopupWindow popupWindow;
	private RelativeLayout memoLayout;
	private ExpandableListView expandableList;
	private ImageView menuButton;
	private ImageButton newButton;
	View popupView;
	EditText searchEdit;
	Button addButton;
	ImageButton allButton, myButton, outdatedButton;
	MemoListAdapter adapter;
	/**
	 * Written by MemoLoadTask in the background and passed to the adapter in onPostExecute; null
	 * until the first load finishes.
	 */
	ArrayList memos = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmemorandum);
		memoLayout = (RelativeLayout) findViewById(R.id.newmemorylayout);
		// Sizes the root layout to the screen dimensions held by ThemeHelper.
		memoLayout.getLayoutParams().height = ThemeHelper.screenHeight;
		memoLayout.getLayoutParams().width = ThemeHelper.screenWidth;

		expandableList = (ExpandableListView) findViewById(R.id.bwl_expandablelist);
		expandableList.setFocusableInTouchMode(false);
		expandableList.setFocusable(false);
		adapter = new MemoListAdapter(this, expandableList);
		expandableList.setAdapter(adapter);

		searchEdit = (EditText) findViewById(R.id.serchmem);
		ImageView searchIcon = (ImageView) findViewById(R.id.sdf_search_mem);
		searchIcon.setOnClickListener(new SearchListener(this));

		addButton = (Button) findViewById(R.id.new_mem_img2);
		addButton.setOnClickListener(new AddMemoListener(this));

		popupView = getLayoutInflater().inflate(R.layout.pop_memory_menu, null);
		// The true makes the popup focusable.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		allButton = (ImageButton) popupView.findViewById(R.id.btnallmem);
		allButton.setOnClickListener(new AllFilterListener(this));

		newButton = (ImageButton) popupView.findViewById(R.id.btnnewmem);
		newButton.setOnClickListener(new NewMemoListener(this));

		myButton = (ImageButton) popupView.findViewById(R.id.btnmymem);
		myButton.setOnClickListener(new MyFilterListener(this));

		outdatedButton = (ImageButton) popupView.findViewById(R.id.btnoutmem);
		outdatedButton.setOnClickListener(new OutdatedFilterListener(this));

		menuButton = (ImageView) findViewById(R.id.btnmemmenu);
		menuButton.setOnClickListener(new ShowMenuListener(this));

		// mode is set here so that the first load, started in onResume, reads 1.
		mode = 1;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key presses are consumed here and never reach the default handling, so back does
		// not close this screen; other keys go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		searchEdit.setText(null);
		ThemeHelper.applyBackground(this, 5, R.drawable.jw_memorandum, memoLayout);
		// Sets the add button from the list held before this reload; MemoLoadTask sets it again
		// when loading finishes.
		if (mode == 1 && (memos == null || memos.size() <= 0))
			addButton.setVisibility(View.VISIBLE);
		else
			addButton.setVisibility(View.GONE);
		new MemoLoadTask(this).execute(new String[0]);
	}
}
