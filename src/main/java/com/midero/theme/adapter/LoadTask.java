/*
 * Fetches one contact photo on a background thread and posts the outcome to the loader's handler.
 * With a number, it finds the matching phone row's PHOTO_ID, then reads that data row's PHOTO blob
 * and decodes it. Otherwise, when photoId is positive, it opens the contact's photo stream by
 * contactId. A paused loader makes the task wait on the shared lock, and after any pause a task
 * loads only if its id lies in the loader's minId..maxId window.
 */
package com.midero.theme.adapter;

import android.content.ContentUris;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import java.io.InputStream;

final class LoadTask implements Runnable {

	private final Integer id;
	private final long photoId;
	private final long contactId;
	private final String number;

	private final LoadCallback callback;
	private ContactPhotoLoader loader;

	LoadTask(ContactPhotoLoader loader, Integer id, long photoId, long contactId,
			String number, LoadCallback callback) {
		super();
		this.loader = loader;
		this.id = id;
		this.photoId = photoId;
		this.contactId = contactId;
		this.number = number;
		this.callback = callback;
	}

	/**
	 * This is a single wait, not a loop: after resume's notifyAll the flags are checked again
	 * below, and a wake while still inactive ends the task at the final check.
	 */
	public final void run() {
		synchronized (loader.lock) {
			if (!loader.active) {
				try {
					loader.lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// This is the normal path, taken only while the loader has never been paused, since pause
		// clears loadAllowed and resume does not restore it.
		if (loader.active && loader.loadAllowed) {

			Drawable drawable = null;
			try {
				Bitmap contactPhotoBitmap = null;
				if (number != null) {
					String photo_Id = null;
					String[] projection = { ContactsContract.CommonDataKinds.Phone.PHOTO_ID };
					String selection = ContactsContract.CommonDataKinds.Phone.NUMBER
							+ " = ?";
					Cursor cursor = loader.context
							.getContentResolver()
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									projection, selection, new String[] { number }, null);

					// If no phone row matches, photo_Id stays null.
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						photo_Id = cursor.getString(0);
					}
					cursor.close();

					byte[] photoData = null;
					String[] photoProjection = { ContactsContract.CommonDataKinds.Photo.PHOTO };
					String selectionData = ContactsContract.Data._ID
							+ " = " + photo_Id;
					Cursor c = loader.context.getContentResolver().query(
							ContactsContract.Data.CONTENT_URI, photoProjection,
							selectionData, null, null);
					// Only the first row is read; a blob that BitmapFactory cannot decode gives a
					// null bitmap and so a null drawable.
					if (c != null && c.moveToFirst())
						photoData = c.getBlob(0);

					c.close();

					if (photoData != null)
						contactPhotoBitmap = BitmapFactory.decodeByteArray(
								photoData, 0, photoData.length);

					if (contactPhotoBitmap != null)
						drawable = new BitmapDrawable(contactPhotoBitmap);
					else
						drawable = null;
				} else if (photoId > 0) {
					// The photo stream is found by contactId; photoId only selects this branch and
					// is logged. With neither a number nor a positive photoId, drawable stays
					// null.
					Uri person = ContentUris.withAppendedId(
							ContactsContract.Contacts.CONTENT_URI,
							contactId);
					InputStream input = ContactsContract.Contacts
							.openContactPhotoInputStream(loader.context
									.getContentResolver(), person);
					drawable = Drawable.createFromStream(input, "src");
					Log.i("PhotoLoader", "((( contactid=" + contactId + ")))photoid="
							+ photoId);
				}
				// Success is posted even when drawable is null, so the callback sees onLoaded(id,
				// null) rather than onLoadFailed.
				loader.handler.post(new LoadResultTask(loader, this.callback, this.id,
						drawable));
			} catch (SQLException e) {
				// Only SQLException becomes onLoadFailed; other exceptions are not caught here.
				loader.handler.post(new FailTask(loader, this.callback, this.id));
				e.printStackTrace();
			}
			return;
		}

		// This path runs after a pause and resume. The task is dropped, posting nothing, if the
		// loader is inactive or the id is outside the window: with setRange(10, 20), id 25 returns
		// here and id 15 loads.
		if (!loader.active || id.intValue() > loader.maxId || id.intValue() < loader.minId)
			return;
		Drawable drawable = null;
		// Same lookup as the first path, repeated for this one.
		try {
			Bitmap contactPhotoBitmap = null;
			if (number != null) {
				String photo_Id = null;
				String[] projection = { ContactsContract.CommonDataKinds.Phone.PHOTO_ID };
				String selection = ContactsContract.CommonDataKinds.Phone.NUMBER
						+ " = ?";
				Cursor cursor = loader.context
						.getContentResolver()
						.query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								projection, selection, new String[] { number }, null);

				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					photo_Id = cursor.getString(0);
				}
				cursor.close();

				byte[] photoData = null;
				String[] photoProjection = { ContactsContract.CommonDataKinds.Photo.PHOTO };
				String selectionData = ContactsContract.Data._ID + " = "
						+ photo_Id;
				Cursor c = loader.context.getContentResolver().query(
						ContactsContract.Data.CONTENT_URI, photoProjection,
						selectionData, null, null);
				if (c != null && c.moveToFirst())
					photoData = c.getBlob(0);

				c.close();

				if (photoData != null)
					contactPhotoBitmap = BitmapFactory.decodeByteArray(
							photoData, 0, photoData.length);

				if (contactPhotoBitmap != null)
					drawable = new BitmapDrawable(contactPhotoBitmap);
				else
					drawable = null;
			} else if (photoId > 0) {
				Uri person = ContentUris.withAppendedId(
						ContactsContract.Contacts.CONTENT_URI, contactId);
				InputStream input = ContactsContract.Contacts
						.openContactPhotoInputStream(loader.context
								.getContentResolver(), person);
				drawable = Drawable.createFromStream(input, "src");
				Log.i("PhotoLoader", "((( contactid=" + contactId + ")))photoid="
						+ photoId);
			}
			loader.handler.post(new LoadResultTask(loader, this.callback, this.id,
					drawable));
		} catch (SQLException e) {
			loader.handler.post(new FailTask(loader, this.callback, this.id));
			e.printStackTrace();
		}
	}
}
