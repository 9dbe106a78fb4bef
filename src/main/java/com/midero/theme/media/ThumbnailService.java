package com.midero.theme.media;

import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;

/**
 * Makes the thumbnail that a page's load task asks for (image_id; BitmapMethod_image 1 for an
 * image, 2 for a video) and sends it back as "com.midero.theme." + image|video +
 * withtext|notext with the request's index. A missing thumbnail is sent as null.
 */
public class ThumbnailService extends Service {
	private static final int	SIZE	= 96;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			boolean video = intent.getIntExtra("BitmapMethod_image", 1) == 2;
			Uri uri = ContentUris.withAppendedId(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
					: MediaStore.Images.Media.EXTERNAL_CONTENT_URI, intent.getIntExtra("image_id", 0));
			Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA },
					null, null, null);
			String path = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
			if (cursor != null) {
				cursor.close();
			}
			Intent reply = new Intent("com.midero.theme." + (video ? "video" : "image")
					+ (intent.getBooleanExtra("WithText", false) ? "withtext" : "notext"));
			reply.putExtra("index", intent.getIntExtra("index", -1));
			reply.putExtra("image_bmp", path == null ? null : thumbnail(path, video));
			sendBroadcast(reply);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	private static Bitmap thumbnail(String path, boolean video) {
		if (video) {
			return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
		}
		// Decoded at the nearest power-of-two scale above the thumbnail size, then cut square.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= SIZE) {
			options.inSampleSize *= 2;
		}
		Bitmap bmp = BitmapFactory.decodeFile(path, options);
		return bmp == null ? null : ThumbnailUtils.extractThumbnail(bmp, SIZE, SIZE);
	}
}
