package com.midero.theme.media;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.midero.theme.R;
import com.midero.theme.dialog.ThemeHelper;

/**
 * 媒体模块: shows the image page (tab 0) or the video page (tab 1) as an embedded activity; the
 * popup menu picks the tab or opens the camera.
 */
public class MediaActivity extends ActivityGroup {
	Button			imageButton;
	Button			videoButton;
	PopupWindow		menuPopup;
	View			menuView;
	private RelativeLayout	root;
	private Class[]	pages	= { MediaImage.class, MediaVideo.class };
	private String[]	names	= { "MediaImage", "MediaVideo" };

	/**
	 * index 0 shows the images, 1 the videos; a page already started is shown again as it was.
	 */
	public final void switchTab(int index) {
		Window w = getLocalActivityManager().startActivity(names[index], new Intent(this, pages[index]));
		View v = w.getDecorView();
		v.dispatchWindowFocusChanged(true);
		RelativeLayout container = (RelativeLayout) findViewById(R.id.media2);
		container.removeAllViews();
		container.addView(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media);
		root = (RelativeLayout) findViewById(R.id.media);
		menuView = getLayoutInflater().inflate(R.layout.pop_media_menu, null);
		menuPopup = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		menuPopup.setAnimationStyle(R.style.shanmenu_style);
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		imageButton = (Button) menuView.findViewById(R.id.btnmediaimage);
		imageButton.setOnClickListener(new ImageTabClickListener(this));
		videoButton = (Button) menuView.findViewById(R.id.btnmediavideo);
		videoButton.setOnClickListener(new VideoTabClickListener(this));
		menuView.findViewById(R.id.btnmediacamera).setOnClickListener(new CameraButtonListener(this));
		findViewById(R.id.btnshowmenumedia).setOnClickListener(new PopupShowListener(this));
		switchTab(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThemeHelper.applyBackground(this, 4, R.drawable.media_bg, root);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ThemeHelper.release();
	}

	/**
	 * Back goes to the page shown; its answer is passed on to the main screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return getLocalActivityManager().getCurrentActivity().onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
