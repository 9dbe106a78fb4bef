package com.midero.theme.music;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.midero.theme.R;
import com.midero.theme.dialog.ThemeHelper;

import java.io.InputStream;

/**
 * Fetches a song's cover from the media store's album art. Each call decodes a fresh bitmap,
 * which the caller owns and may recycle.
 */
final class AlbumArtLoader {
	private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");

	/**
	 * The cover of the album, or the default cover when the album has none and allowDefault is
	 * set; else null.
	 */
	static Bitmap getArtwork(Context context, long songId, long albumId, boolean allowDefault) {
		Bitmap bitmap = null;
		if (albumId >= 0) {
			try {
				InputStream in = context.getContentResolver().openInputStream(
						ContentUris.withAppendedId(ALBUM_ART, albumId));
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				// No art for this album.
			}
		}
		if (bitmap == null && allowDefault)
			bitmap = ThemeHelper.loadBitmap(context, R.drawable.music_albumart);
		return bitmap;
	}
}
