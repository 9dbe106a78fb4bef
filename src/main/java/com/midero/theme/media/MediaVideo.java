/*
 * Activity that lists video folders from external MediaStore in one grid and, once a folder is
 * tapped, that folder's videos in a second grid. VideoLoadTask fills folderItems or videoItems in
 * the background, VideoThumbnailReceiver attaches thumbnails, and VideoMessageHandler refreshes
 * the adapters. VideoMountReceiver reloads or clears the lists on storage changes. These classes
 * share the lists, the loading flag and loadTask through package-private fields. Pressing Back
 * from the video grid returns to the folders and stops the running load.
 */
package com.midero.theme.media;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.midero.theme.R;
import com.midero.theme.adapter.FileGridAdapter;
import com.midero.theme.adapter.ItemInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * 视频管理类
 */
public class MediaVideo extends Activity implements AdapterView.OnItemClickListener {

	GridView						folderGrid;
	GridView						videoGrid;

	// 存放文件目录
	ArrayList<ItemInfo>		folderItems			= new ArrayList<ItemInfo>();

	// 存放视频文件
	ArrayList<ItemInfo>		videoItems				= new ArrayList<ItemInfo>();

	/**
	 * Set by a mode 2 load. onItemClick reads the path and MIME type from it by grid position,
	 * which works because videoItems is filled in the same row order.
	 */
	Cursor						videoCursor;
	FileGridAdapter				folderAdapter;
	FileGridAdapter				videoAdapter;
	/**
	 * Last folder name read by a mode 1 load, while bucketName holds the folder chosen for a mode
	 * 2 load.
	 */
	String						currentBucket;
	String						bucketName;
	VideoLoadTask						loadTask;
	Context						context;
	/**
	 * Cleared to stop a running load's loop and to make thumbnail replies be ignored. Each new
	 * VideoLoadTask sets it back to true.
	 */
	boolean						loading			= true;
	/**
	 * Built while the activity is created on the main thread, so messages posted from receivers
	 * are handled there.
	 */
	Handler						handler			= new VideoMessageHandler(this);
	private BroadcastReceiver	mountReceiver	= new VideoMountReceiver(this);
	private BroadcastReceiver	thumbnailReceiver	= new VideoThumbnailReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mediavideo_layout);
		
		
		context = this;
		loadTask = new VideoLoadTask(this, this, 1);
		loadTask.execute();
		
	
		
		folderAdapter = new FileGridAdapter(this, folderItems, 2);
		videoAdapter = new FileGridAdapter(this, videoItems, R.layout.videogrid_item,
				R.id.item_Video, 2);
	
		folderGrid = (GridView) findViewById(R.id.gridView_videofilename);
		folderGrid.setOnItemClickListener(this);
		folderGrid.setAdapter(folderAdapter);
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		// Media mount broadcasts carry a file URI, so the filter must name the file scheme to
		// match them.
		filter.addDataScheme("file");
		registerReceiver(mountReceiver, filter);
		
		IntentFilter thumbnailFilter = new IntentFilter();
		thumbnailFilter.addAction("com.midero.theme.videowithtext");
		thumbnailFilter.addAction("com.midero.theme.videonotext");
		registerReceiver(thumbnailReceiver, thumbnailFilter);
		
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "SD卡无法加载或不存在！", 3000).show();
		}
	}

	/**
	 * Shown again: the grids, whose lists may have changed while the page was off screen, are
	 * given their adapters again so that they lay out the lists as they are.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		folderGrid.setAdapter(folderAdapter);
		if (videoGrid != null)
			videoGrid.setAdapter(videoAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mountReceiver);
		unregisterReceiver(thumbnailReceiver);
	}

	public void onItemClick(AdapterView lv, View cv, int position, long id) {

		if (lv == videoGrid) {
			// Grid position equals cursor row, because the mode 2 load adds exactly one item per
			// row, in order.
			if (videoCursor.moveToPosition(position)) {
				String sPath = videoCursor
						.getString(videoCursor
								.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
				String type = videoCursor
						.getString(videoCursor
								.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
				Uri uri = Uri.fromFile(new File(sPath));
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, type);
				startActivity(intent);

			}
		} else if (lv == folderGrid) {
			// Empties the previous folder's videos before the new load appends to the same list.
			videoItems.clear();
			
			bucketName = folderItems.get(position).name;
			videoGrid = (GridView) findViewById(R.id.iv);
			
			loadTask = new VideoLoadTask(this, this, 2);
			loadTask.execute();

			videoGrid.setOnItemClickListener(this);
			videoGrid.setAdapter(videoAdapter);
			folderGrid.setVisibility(View.GONE);
			videoGrid.setVisibility(View.VISIBLE);
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The folder grid is hidden only while a folder's videos are shown, so this Back press
			// returns to the folder view.
			if (folderGrid.getVisibility() == View.GONE) {
				folderGrid.setVisibility(View.VISIBLE);
				videoGrid.setVisibility(View.GONE);

				// Clearing loading also stops the thumbnail receiver from filling entries for this
				// load.
				if (loadTask != null) {
					loading = false;
					loadTask.cancel(true);
					loadTask = null;
				}

			} else {
				back = true;
			}
		} else {
			back = super.onKeyDown(keyCode, event);
		}
		return back;
	}

}
