/*
 * Background loader for MediaVideo. Mode 1 queries one row per video folder. For each folder it
 * reads the first video's id and path, appends an ItemInfo to folderItems and asks the media
 * service for a thumbnail at that index. Mode 2 queries the chosen folder's videos into
 * videoCursor and does the same for each video into videoItems. Both loops stop once video.loading
 * is cleared or the task is cancelled.
 */
package com.midero.theme.media;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.midero.theme.adapter.ItemInfo;

/**
 * 文件读取异步线程
 */
public final class VideoLoadTask extends AsyncTask {	
	
	private Context context;
	private int mode;
	private MediaVideo video;
	
	public VideoLoadTask(MediaVideo video, Context context, int mode) {
		this.video = video;
		this.context = context;
		this.mode = mode;
		// Set at construction, so a task built after a stop runs its loop and has its thumbnails
		// accepted.
		video.loading = true;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		
		if (mode == 1) {

			String[] projectionAll = { MediaStore.Video.Media.BUCKET_DISPLAY_NAME };
			// The selection closes the WHERE clause early to group rows by bucket
		    String selectionAll = "1=1) group by bucket_display_name -- (";

			Cursor cursor = video.getContentResolver().query(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projectionAll,
					selectionAll, null, null);
			
			if (cursor != null) {
				// video.loading or a cancel ends it early; a newer task sets video.loading again.
				while (cursor.moveToNext() && video.loading && !isCancelled()) {
					ItemInfo info = new ItemInfo();
					
					// Kept on the activity because the per-folder query below passes it as its
					// argument.
					video.currentBucket = cursor.getString(0);
					info.name = video.currentBucket;
					
					String[] projection = {MediaStore.MediaColumns.DATA, BaseColumns._ID,
							MediaStore.Video.Media.TITLE,MediaStore.Video.Media.MIME_TYPE };
				
					String selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " like ?";
					Cursor bucketCursor = video.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
							projection, selection, new String[] { video.currentBucket }, null);
					// The folder's first returned video stands for the folder's id, path and
					// thumbnail.
					bucketCursor.moveToNext();
					info.id = bucketCursor.getInt(bucketCursor.getColumnIndexOrThrow(BaseColumns._ID));
					

					info.path = bucketCursor.getString(bucketCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
					video.folderItems.add(info);
					
					// index is the position of the entry just appended, so the receiver can put
					// the bitmap back on it. For example, the third folder gets index 2.
					Intent mediaintent = new Intent();
					mediaintent.putExtra("WithText", true);
					mediaintent.putExtra("BitmapMethod_image", 2);
					mediaintent.putExtra("index", video.folderItems.size()-1);
					mediaintent.putExtra("image_id",  info.id);
					mediaintent.setAction("com.midero.theme.media.MEDIA_SERVICE");				
					// Restricts the service intent to this app's own package.
					mediaintent.setPackage(video.getPackageName());
					video.startService(mediaintent);
							
					bucketCursor.close();				
				}
				
				cursor.close();
			}
			
		} 	else if (mode == 2) {
			String[] projection = {  MediaStore.MediaColumns.DATA, BaseColumns._ID,
					MediaStore.Video.Media.TITLE,MediaStore.Video.Media.MIME_TYPE };
			
			String selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
			// Kept on the activity so onItemClick can read rows from the same cursor later.
			// managedQuery ties the cursor to the activity's lifecycle.
			video.videoCursor = video.managedQuery(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
					selection, new String[] { video.bucketName }, null);
			
		
			
			while (video.videoCursor.moveToNext() && video.loading && !isCancelled()) {
				ItemInfo info = new ItemInfo();
				
				info.id = video.videoCursor.getInt(video.videoCursor.getColumnIndexOrThrow(BaseColumns._ID));
				info.path = video.videoCursor.getString(video.videoCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			
				video.videoItems.add(info);
				
				
				
				Intent mediaintent = new Intent();
				// WithText false separates this per-video request from the per-folder request made
				// in mode 1.
				mediaintent.putExtra("WithText", false);
				mediaintent.putExtra("BitmapMethod_image", 2);
				mediaintent.putExtra("index", video.videoItems.size()-1); 
				mediaintent.putExtra("image_id",  info.id);
				mediaintent.setAction("com.midero.theme.media.MEDIA_SERVICE");				
				mediaintent.setPackage(video.getPackageName());
				video.startService(mediaintent);

			}
		}

		return null;
	}
	
	@Override
	protected final void onPreExecute() {
		
		super.onPreExecute();
		
	}

}
