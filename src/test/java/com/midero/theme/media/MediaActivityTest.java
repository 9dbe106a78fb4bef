/*
 * Runs the media screen against Robolectric's media provider, seeded with real PNG files and empty
 * video files written under /sdcard. It opens the activity, runs the thumbnail services the pages
 * start, and checks the folder and item grids, the viewer and player intents, the back key, tab
 * switching, the camera button, and the mount and unmount broadcasts. Every test calls runServices
 * after a step that starts loading, so thumbnails reach the pages before the asserts. The created
 * list records each path the helpers make, so tearDown can remove them.
 */
package com.midero.theme.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.util.concurrent.MoreExecutors;
import com.midero.theme.Harness;
import com.midero.theme.R;
import com.midero.theme.adapter.ItemInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {
	/**
	 * Each file and each directory the helpers made, in creation order.
	 */
	private final List<File>	created	= new ArrayList<File>();
	private Application			app;

	@Before
	public void setUp() throws Exception {
		Harness.behindGate();
		app = RuntimeEnvironment.getApplication();
		// The load tasks run at once, as soon as a page starts them.
		ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
		// Two folders: MediaTestA holds two images and MediaTestB holds one.
		image("MediaTestA/a1.png");
		image("MediaTestA/a2.png");
		image("MediaTestB/b1.png");
	}

	@After
	public void tearDown() {
		// The list is walked in reverse so each file is deleted before its folder, since
		// File.delete removes a directory only once it is empty.
		for (int i = created.size() - 1; i >= 0; i--)
			created.get(i).delete();
	}

	private File file(String name) {
		File file = new File("/sdcard", name);
		// mkdirs is true only when it made the directory, so a folder made for an earlier file is
		// listed once, and a folder that already existed is never deleted.
		if (file.getParentFile().mkdirs())
			created.add(file.getParentFile());
		created.add(file);
		return file;
	}

	/** A real PNG on the card, scanned into the media provider. */
	private void image(String name) throws Exception {
		File file = file(name);
		// A black 200 by 150 RGB image written as a real PNG, so the pages have a real file to
		// decode.
		ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "png", file);
		scan(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, "image/png");
	}

	private void video(String name) throws Exception {
		File file = file(name);
		// An empty file is enough here: the test checks only the player intent and never plays the
		// file.
		new FileOutputStream(file).close();
		scan(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, "video/mp4");
	}

	/**
	 * Adds the row the media scanner would add, with the path and MIME type, so the pages find the
	 * file when they query that table.
	 */
	private void scan(Uri table, File file, String type) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getPath());
		values.put(MediaStore.MediaColumns.MIME_TYPE, type);
		app.getContentResolver().insert(table, values);
	}

	/** Runs the services that the pages started, as the host would, and delivers their replies. */
	private void runServices() {
		Intent intent;
		// Drains every queued service start, running each intent through a freshly created
		// ThumbnailService with flags 0 and start id 1.
		while ((intent = shadowOf(app).getNextStartedService()) != null)
			Robolectric.buildService(ThumbnailService.class, intent).create().startCommand(0, 1);
		// The replies are posted to the main thread, so the looper must idle before the pages see
		// them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View cell(GridView grid, int position) {
		// A null convertView makes the adapter inflate a new cell on each call.
		return grid.getAdapter().getView(position, null, grid);
	}

	private static void tap(GridView grid, int position) {
		// The position is also passed as the item id, and the looper idles so work posted by the
		// click runs.
		grid.performItemClick(cell(grid, position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean back(MediaActivity activity) {
		// Returns onKeyDown's result, which the tests check in both directions.
		return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void imageFoldersThenImagesThenViewerThenBack() {
		MediaActivity activity = Harness.open(MediaActivity.class);
		runServices();
		MediaImage page = (MediaImage) activity.getLocalActivityManager().getCurrentActivity();
		GridView folders = (GridView) page.findViewById(R.id.gridView_imagefilename);
		// Folder 1 is MediaTestB, so MediaTestA sits at position 0.
		assertEquals(2, folders.getCount());
		View folder = cell(folders, 1);
		assertEquals("MediaTestB", ((TextView) folder.findViewById(R.id.file_name)).getText().toString());
		// The cell must show the very bitmap held in the folder's item, not a copy of it.
		assertSame(((ItemInfo) folders.getAdapter().getItem(1)).thumbnail,
				((BitmapDrawable) ((ImageView) folder.findViewById(R.id.file_image)).getDrawable()).getBitmap());

		// Tapping MediaTestA hides the folder grid and shows its two images, whose thumbnails
		// arrive once runServices runs.
		tap(folders, 0);
		runServices();
		GridView images = (GridView) page.findViewById(R.id.gridView_image);
		assertEquals(View.VISIBLE, images.getVisibility());
		assertEquals(View.GONE, folders.getVisibility());
		assertEquals(2, images.getCount());
		assertNotNull(((ItemInfo) images.getAdapter().getItem(1)).thumbnail);
		// This cell is kept and passed back later as a convertView.
		View shown = cell(images, 1);

		tap(images, 1);
		Intent viewer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(Uri.fromFile(new File("/sdcard/MediaTestA/a2.png")), viewer.getData());
		assertEquals("image/*", viewer.getType());

		// The first back goes from the images to the folders.
		assertFalse(back(activity));
		assertEquals(View.VISIBLE, folders.getVisibility());
		assertEquals(View.GONE, images.getVisibility());
		// Back on the folders is left to the main screen.
		assertTrue(back(activity));

		// The other folder's image, its thumbnail still to come, shows the placeholder in a cell
		// that showed one of the first folder's.
		tap(folders, 1);
		// The cell that showed folder A's image is reused for b1, whose thumbnail has not arrived
		// yet because runServices was not called. It must show the same placeholder bitmap as a
		// newly inflated cell.
		ImageView reused = (ImageView) images.getAdapter().getView(0, shown, images).findViewById(R.id.item_Video);
		ImageView fresh = (ImageView) cell(images, 0).findViewById(R.id.item_Video);
		assertSame(((BitmapDrawable) fresh.getDrawable()).getBitmap(), ((BitmapDrawable) reused.getDrawable()).getBitmap());
	}

	@Test
	public void repliesForALeftFolderAreDropped() {
		MediaActivity activity = Harness.open(MediaActivity.class);
		runServices();
		MediaImage page = (MediaImage) activity.getLocalActivityManager().getCurrentActivity();
		tap((GridView) page.findViewById(R.id.gridView_imagefilename), 0);
		// Back comes before runServices, so the image replies are delivered after the folder has
		// been left.
		back(activity);
		runServices();
		// The list still holds MediaTestA's two entries, but the reply for the first one was not
		// applied.
		assertEquals(2, page.images.size());
		assertNull(page.images.get(0).thumbnail);
	}

	@Test
	public void videoTabFoldersPlayThenImageTabBack() throws Exception {
		// Two videos in one folder, so the video tab lists one folder.
		video("MediaTestV/v1.mp4");
		video("MediaTestV/v2.mp4");
		MediaActivity activity = Harness.open(MediaActivity.class);
		// The tab buttons sit in a popup that the menu button opens.
		activity.findViewById(R.id.btnshowmenumedia).performClick();
		assertTrue(activity.menuPopup.isShowing());
		activity.videoButton.performClick();
		runServices();
		MediaVideo page = (MediaVideo) activity.getLocalActivityManager().getCurrentActivity();
		GridView folders = (GridView) page.findViewById(R.id.gridView_videofilename);
		assertEquals(1, folders.getCount());
		assertEquals("MediaTestV", ((TextView) cell(folders, 0).findViewById(R.id.file_name)).getText().toString());

		tap(folders, 0);
		runServices();
		GridView videos = (GridView) page.findViewById(R.id.iv);
		assertEquals(2, videos.getCount());
		// Video 1 is v2.mp4, and the player gets the MIME type the row was scanned with.
		tap(videos, 1);
		Intent player = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, player.getAction());
		assertEquals(Uri.fromFile(new File("/sdcard/MediaTestV/v2.mp4")), player.getData());
		assertEquals("video/mp4", player.getType());

		activity.imageButton.performClick();
		MediaImage images = (MediaImage) activity.getLocalActivityManager().getCurrentActivity();
		// The container's first child must be the image page's decor view, so switching tabs puts
		// that page's window back on screen.
		View shown = ((android.view.ViewGroup) activity.findViewById(R.id.media2)).getChildAt(0);
		assertSame(images.getWindow().getDecorView(), shown);
	}

	@Test
	public void cameraAsksForAStillImage() {
		MediaActivity activity = Harness.open(MediaActivity.class);
		activity.findViewById(R.id.btnshowmenumedia).performClick();
		// The camera button is inside the popup menu's view.
		activity.menuView.findViewById(R.id.btnmediacamera).performClick();
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void unmountClearsAndMountReloads() throws Exception {
		// A video folder, so the video tab has one laid-out cell before the card goes away.
		video("MediaTestV/v1.mp4");
		MediaActivity activity = Harness.open(MediaActivity.class);
		runServices();
		MediaImage page = (MediaImage) activity.getLocalActivityManager().getCurrentActivity();
		GridView folders = (GridView) page.findViewById(R.id.gridView_imagefilename);
		activity.videoButton.performClick();
		runServices();
		GridView videoFolders = (GridView) activity.getLocalActivityManager().getCurrentActivity()
				.findViewById(R.id.gridView_videofilename);
		assertEquals(1, videoFolders.getChildCount());
		activity.imageButton.performClick();
		Uri card = Uri.fromFile(new File("/sdcard"));

		// The broadcast names the card by its file URI, and after unmounting the image folder grid
		// is emptied.
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, card));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, folders.getCount());
		// A tab shown after the change shows it too.
		activity.videoButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, videoFolders.getChildCount());

		// A third folder is written while the card is unmounted. After the mount broadcast the
		// list reloads with it as item 2, and runServices delivers its thumbnail.
		image("MediaTestC/c1.png");
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, card));
		shadowOf(Looper.getMainLooper()).idle();
		runServices();
		activity.imageButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, folders.getChildCount());
		assertNotNull(((ItemInfo) folders.getAdapter().getItem(2)).thumbnail);
	}
}
