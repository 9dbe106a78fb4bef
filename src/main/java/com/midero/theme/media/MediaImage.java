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
import android.provider.BaseColumns;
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
 * 图片管理类: the image folders with thumbnails, then the images of a folder.
 */
public class MediaImage extends Activity implements AdapterView.OnItemClickListener {

	GridView				bucketGrid;
	GridView				imageGrid;
	// 存放图片目录
	ArrayList<ItemInfo>		buckets		= new ArrayList<ItemInfo>();
	// 存放图片文件
	ArrayList<ItemInfo>		images		= new ArrayList<ItemInfo>();
	FileGridAdapter			bucketAdapter;
	FileGridAdapter			imageAdapter;
	String					bucketName;
	ImageLoadTask			loadTask;
	Context					context;
	/**
	 * Cleared to stop a running ImageLoadTask loop; thumbnail replies are ignored while it is
	 * false.
	 */
	boolean					running		= true;
	Handler					handler		= new ImageMessageHandler(this);
	private BroadcastReceiver	mountReceiver		= new ImageMountReceiver(this);
	private BroadcastReceiver	thumbnailReceiver	= new ImageThumbnailReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mediaimage_layout);
		context = this;
		bucketAdapter = new FileGridAdapter(this, buckets, 2);
		imageAdapter = new FileGridAdapter(this, images, R.layout.videogrid_item, R.id.item_Video, 2);
		bucketGrid = (GridView) findViewById(R.id.gridView_imagefilename);
		bucketGrid.setOnItemClickListener(this);
		bucketGrid.setAdapter(bucketAdapter);
		imageGrid = (GridView) findViewById(R.id.gridView_image);
		imageGrid.setOnItemClickListener(this);
		imageGrid.setAdapter(imageAdapter);
		loadTask = new ImageLoadTask(this, this, 1);
		loadTask.execute();

		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addDataScheme("file");
		registerReceiver(mountReceiver, filter);
		IntentFilter thumbnailFilter = new IntentFilter("com.midero.theme.imagewithtext");
		thumbnailFilter.addAction("com.midero.theme.imagenotext");
		registerReceiver(thumbnailReceiver, thumbnailFilter);

		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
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
		bucketGrid.setAdapter(bucketAdapter);
		imageGrid.setAdapter(imageAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mountReceiver);
		unregisterReceiver(thumbnailReceiver);
	}

	/**
	 * One item per folder, with the id and path of the folder's first image.
	 */
	final void getBucket() {
		String[] projection = { BaseColumns._ID, MediaStore.MediaColumns.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		if (cursor == null) {
			return;
		}
		String last = null;
		while (cursor.moveToNext() && running) {
			String name = cursor.getString(2);
			if (name == null || name.equals(last)) {
				continue;
			}
			last = name;
			ItemInfo info = new ItemInfo();
			info.name = name;
			info.id = cursor.getInt(0);
			info.path = cursor.getString(1);
			buckets.add(info);
			requestThumbnail(info, true, buckets.size() - 1);
		}
		cursor.close();
	}

	/**
	 * The images of bucketName, in the provider's order.
	 */
	final void getImage() {
		String[] projection = { BaseColumns._ID, MediaStore.MediaColumns.DATA,
				MediaStore.Images.Media.TITLE };
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?",
				new String[] { bucketName }, null);
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext() && running) {
			ItemInfo info = new ItemInfo();
			info.id = cursor.getInt(0);
			info.path = cursor.getString(1);
			info.name = cursor.getString(2);
			images.add(info);
			requestThumbnail(info, false, images.size() - 1);
		}
		cursor.close();
	}

	// The reply comes back as imagewithtext or imagenotext with the same index.
	private void requestThumbnail(ItemInfo info, boolean withText, int index) {
		Intent intent = new Intent("com.midero.theme.media.MEDIA_SERVICE");
		intent.setPackage(getPackageName());
		intent.putExtra("WithText", withText);
		intent.putExtra("BitmapMethod_image", 1);
		intent.putExtra("index", index);
		intent.putExtra("image_id", info.id);
		startService(intent);
	}

	public void onItemClick(AdapterView lv, View cv, int position, long id) {
		if (lv == imageGrid) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(images.get(position).path)), "image/*");
			startActivity(intent);
		} else if (lv == bucketGrid) {
			// Cleared before the mode 2 task starts, so thumbnail indexes refer to the new folder.
			images.clear();
			imageAdapter.notifyDataSetChanged();
			bucketName = buckets.get(position).name;
			loadTask = new ImageLoadTask(this, this, 2);
			loadTask.execute();
			bucketGrid.setVisibility(View.GONE);
			imageGrid.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Back while a folder's images are shown returns to the folders and stops the load; back on
	 * the folders is left to the caller (true).
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (bucketGrid.getVisibility() != View.GONE) {
			return true;
		}
		bucketGrid.setVisibility(View.VISIBLE);
		imageGrid.setVisibility(View.GONE);
		if (loadTask != null) {
			running = false;
			loadTask.cancel(true);
			loadTask = null;
		}
		return false;
	}
}
