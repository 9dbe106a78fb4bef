/*
 * Robolectric tests of the music module with its service run by hand. song writes a song file
 * under a fresh card folder and adds a media store row for it, and the activity opens through
 * Harness. run drains the main looper and passes each intent the activity started to one
 * MusicService, which is built on first use, so service stays null until then. click and runFor
 * both end with run, so each step finishes with the service caught up. setUp resets statics of
 * MusicActivity and MusicService that would otherwise carry over between tests, and tearDown
 * deletes the card folder.
 */
package com.midero.theme.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.midero.theme.Harness;
import com.midero.theme.MideRo_3DThemeActivity;
import com.midero.theme.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicActivityTest {
	private Application app;
	private File card;
	private ServiceController<MusicService> service;
	private MusicActivity activity;

	@Before
	public void setUp() {
		Harness.behindGate();
		app = RuntimeEnvironment.getApplication();
		// AsyncTasks run on the thread that submits them, so their work is done before the test
		// goes on.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		// A fresh process: the module's statics as the class starts them.
		ReflectionHelpers.setStaticField(MusicActivity.class, "sPlaying", false);
		MusicActivity.sPlayMode = 1;
		MusicActivity.sPlaybackRequested = false;
		MusicActivity.layoutMode = 1;
		MusicActivity.sAutoStart = false;
		MusicService.mountPending = false;
		// The nanoTime suffix gives each test its own folder, which tearDown deletes.
		card = new File("/sdcard/musictest" + System.nanoTime());
	}

	@After
	public void tearDown() {
		delete(card);
	}

	private static void delete(File file) {
		// listFiles returns null for a plain file or a missing path, which ends the recursion;
		// children are deleted first because File.delete fails on a folder that is not empty.
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			delete(files[i]);
		file.delete();
	}

	/** A 2 s song file on the card and the media store's row for it. */
	private File song(String folder, String title, String artist, int album) throws IOException {
		// The file name without .mp3 is what the player shows as the song name; the row carries
		// only the path, artist and album_id.
		File file = new File(card, folder + "/" + title + ".mp3");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[32000]);
		out.close();
		ContentValues values = new ContentValues();
		values.put("_data", file.getPath());
		values.put("artist", artist);
		values.put("album_id", album);
		app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		return file;
	}

	/** Runs what the activity has sent the service, as the host would, and delivers its broadcasts. */
	private void run() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		// Loops until no started service is left, because handling one intent may start another.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			// The service is built and created with the first intent; later intents reuse the same
			// instance.
			if (service == null)
				service = Robolectric.buildService(MusicService.class, intent).create();
			service.get().onStartCommand(intent, 0, 1);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void runFor(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		run();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		run();
	}

	/** The service's player plays that song. */
	private boolean plays(File song) {
		MediaPlayer player = service.get().player;
		// True only if the player is playing and its data source is that song's path.
		return player.isPlaying()
				&& shadowOf(player).getDataSource().equals(DataSource.toDataSource(song.getPath()));
	}

	/** The colour in the middle of a drawable as drawn. */
	private static int colour(Drawable drawable) {
		// A 64 by 64 bitmap sampled at 32,32, so two drawables can be compared by the colour they
		// draw.
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, 64, 64);
		drawable.draw(new Canvas(bitmap));
		return bitmap.getPixel(32, 32);
	}

	@Test
	public void playerShowsTheSavedSongAndPlaysThroughTheList() throws IOException {
		File first = song("album", "first", "甲", 1);
		File second = song("album", "second", "乙", 2);
		Bitmap art = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		art.eraseColor(Color.RED);
		// A red PNG named folder.jpg in the songs' folder; the cover shown must be red.
		FileOutputStream out = new FileOutputStream(new File(card, "album/folder.jpg"));
		art.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The saved index 1 opens on the second row inserted, the song "second".
		app.getSharedPreferences("MusicSerivcePREFERENCES", 0).edit().putInt("Music Index", 1).commit();

		activity = Harness.open(MusicActivity.class);
		run();
		assertEquals("second", text(R.id.songname));
		assertEquals("乙", text(R.id.singername));
		ImageView cover = (ImageView) activity.findViewById(R.id.playImg);
		assertEquals(Color.RED, ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(5, 5));

		click(R.id.playBtn);
		assertTrue(plays(second));
		// The play button's background must draw the same centre colour as the music_pause
		// drawable.
		int pause = colour(activity.getResources().getDrawable(R.drawable.music_pause));
		assertEquals(pause, colour(activity.findViewById(R.id.playBtn).getBackground()));
		// One second of looper time: 00:01 played, -00:01 left of the 2 s song, and the seekbar in
		// milliseconds at 1000 of 2000.
		runFor(1000);
		assertEquals("00:01", text(R.id.playtime));
		assertEquals("-00:01", text(R.id.surplustime));
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
		assertEquals(2000, seekBar.getMax());
		assertEquals(1000, seekBar.getProgress());

		// The second click pauses and the third plays again.
		click(R.id.playBtn);
		assertFalse(service.get().player.isPlaying());
		click(R.id.playBtn);
		// Next from "second", the last of two songs, goes to "first"; the previous button then
		// comes back to "second".
		click(R.id.nextBtn);
		assertEquals("first", text(R.id.songname));
		assertTrue(plays(first));
		click(R.id.latestBtn);
		assertEquals("second", text(R.id.songname));
		assertTrue(plays(second));

		// A call: the main screen is paused and stopped, then shown again.
		Instrumentation instrumentation = new Instrumentation();
		Activity main = activity.getParent();
		instrumentation.callActivityOnPause(main);
		instrumentation.callActivityOnStop(main);
		instrumentation.callActivityOnRestart(main);
		instrumentation.callActivityOnStart(main);
		instrumentation.callActivityOnResume(main);
		run();
		// 2100 ms runs past the end of the 2 s song, and playback goes on to "first".
		runFor(2100);
		assertEquals("first", text(R.id.songname));
		assertTrue(plays(first));
	}

	@Test
	public void turnFlipsToTheListWhereATapPlaysTheSongAndFlipsBack() throws IOException {
		File first = song("album", "first", "甲", 1);
		song("album", "second", "乙", 1);
		activity = Harness.open(MusicActivity.class);
		run();
		ListView list = (ListView) activity.findViewById(R.id.listview);

		// The turn button flips to the list; 1500 ms lets the flip finish.
		click(R.id.turnbtn);
		runFor(1500);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.playImg).getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.listText);
		assertEquals("first", row.getText().toString());
		// The row of the current song is drawn yellow.
		assertEquals(Color.YELLOW, row.getCurrentTextColor());

		// Tapping row 0 plays it, and 1500 ms later the view flips back to the cover.
		shadowOf(list).performItemClick(0);
		run();
		assertTrue(plays(first));
		runFor(1500);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.playImg).getVisibility());
		assertEquals("first", text(R.id.songname));

		// Next from the list's last song counts on from the first.
		click(R.id.turnbtn);
		runFor(1500);
		shadowOf(list).performItemClick(1);
		runFor(1500);
		click(R.id.nextBtn);
		// Next from row 1, the last of two rows, sets startIndex to 0.
		assertEquals(0, activity.startIndex);
	}

	private AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps the folder of that name in the folder browser. */
	private void tapFolder(String name) {
		ListView folders = dialog().getListView();
		// Finds the entry of that name, clicks it and runs; throws AssertionError if the list has
		// no such folder.
		for (int i = 0; i < folders.getAdapter().getCount(); i++)
			if (((FolderEntry) folders.getAdapter().getItem(i)).getName().equals(name)) {
				shadowOf(dialog()).clickOnItem(i);
				run();
				return;
			}
		throw new AssertionError("no folder " + name);
	}

	@Test
	public void anEmptyListAsksForSongsThatTheCardOrAFolderGives() throws IOException {
		activity = Harness.open(MusicActivity.class);
		run();
		// With no songs a dialog asks for some; the songs are written after it shows.
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("没有歌曲"));
		song("pop", "one", "甲", 1);
		song("rock/live", "two", "乙", 2);
		song("rock/studio", "three", "丙", 3);

		// The positive button, then item 0 of the next dialog, loads all three songs from the
		// card.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run();
		shadowOf(dialog()).clickOnItem(0);
		run();
		assertEquals(3, activity.songCount);
		assertEquals("one", text(R.id.songname));

		click(R.id.turnbtn);
		// After the turn the add button shows.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.addbtn).getVisibility());
		click(R.id.addbtn);
		// Item 1 opens the folder browser; the card folder holds pop and rock, and rock holds live
		// and studio, two entries each.
		shadowOf(dialog()).clickOnItem(1);
		tapFolder(card.getName());
		assertEquals(2, dialog().getListView().getAdapter().getCount());
		tapFolder("rock");
		assertEquals(2, dialog().getListView().getAdapter().getCount());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run();
		tapFolder("rock");
		tapFolder("studio");
		// After the positive button, rock then studio is tapped, and the list holds only studio's
		// one song.
		assertEquals(1, activity.songCount);
		assertEquals("three", text(R.id.songname));
	}

	@Test
	public void addingWithoutACardSaysSo() {
		activity = Harness.open(MusicActivity.class);
		run();
		// The card is removed after the first dialog shows, so choosing item 0 reports the missing
		// card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run();
		shadowOf(dialog()).clickOnItem(0);
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("SD卡不存在"));
	}

	/** The main activity's part of a call: op 2 when it comes, op 1 when it is over. */
	private void sendOp(int op) {
		Intent intent = new Intent("com.midero.theme.music.MUSIC_SERVICE");
		// The package makes the intent explicit, which startService requires for service intents
		// on recent Android.
		intent.setPackage(app.getPackageName());
		intent.putExtra("op", op);
		app.startService(intent);
		run();
	}

	/** The module open on one song, playing it. */
	private File playOne() throws IOException {
		File first = song("album", "first", "甲", 1);
		activity = Harness.open(MusicActivity.class);
		run();
		click(R.id.playBtn);
		assertTrue(plays(first));
		return first;
	}

	@Test
	public void aCallPausesTheMusicAndItResumes() throws IOException {
		File first = playOne();

		sendOp(2);
		assertFalse(service.get().player.isPlaying());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Op 2 pauses the player, and the last broadcast sent carries the pause action.
		assertEquals("com.midero.theme.pause", sent.get(sent.size() - 1).getAction());
		sendOp(1);
		assertTrue(plays(first));
	}

	@Test
	public void sharingTheCardLetsTheSongGoAndTheMountReloadsIt() throws IOException {
		File first = playOne();
		runFor(1000);
		// The module left and opened again while the song plays.
		MideRo_3DThemeActivity main = (MideRo_3DThemeActivity) activity.getParent();
		// Selecting module 1 and then 4 leaves and reopens the music module, so activity is
		// fetched again from the group.
		main.selectModule(1);
		main.selectModule(4);
		activity = (MusicActivity) main.getLocalActivityManager().getCurrentActivity();
		run();
		// A second song is added before the mount, so the reload finds two.
		song("album", "second", "乙", 1);

		// MEDIA_SHARED stops the player; MEDIA_MOUNTED reloads the list, and the song that was
		// playing plays again.
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SHARED, Uri.fromFile(card)));
		run();
		assertFalse(service.get().player.isPlaying());
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(card)));
		run();
		assertEquals(2, activity.songCount);
		assertTrue(plays(first));
	}
}
