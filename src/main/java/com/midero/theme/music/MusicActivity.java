/*
 * Music player screen that loads the audio files under a folder from the MediaStore into parallel
 * arrays, shows the current song's title, artist and a reflected cover, and drives a separate
 * playback service through intents carrying an "op" code or the whole song list. Play state lives
 * in static fields, so onStart can restore play or pause when the activity comes back. A flip
 * animation switches between the player face and the song list face. Two broadcast receivers, for
 * service updates and card mounting, are created in the constructor, registered in onCreate and
 * unregistered in onDestroy.
 */
package com.midero.theme.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.midero.theme.R;
import com.midero.theme.dialog.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

public class MusicActivity extends Activity {
	static boolean sAutoStart = false;
	/**
	 * Set true by playMusic and false by pauseMusic; stopMusic leaves it alone, so playPrevious
	 * and playNext resume playing only when it was already true.
	 */
	private static boolean sPlaying = false;
	static int layoutMode = 1;
	/**
	 * 1 after playMusic, 2 after pauseMusic; onStart plays only when this is 1 and
	 * sPlaybackRequested is set.
	 */
	static int sPlayMode = 1;
	static boolean sResumed = false;
	/**
	 * Set only by requestPlayback and never cleared in this class.
	 */
	static boolean sPlaybackRequested;
	
	/**
	 * Both ids stay -1 until loadCurrentSong runs; the empty-list branch of refreshPlayer passes
	 * them to the art loader as they are.
	 */
	private long currentSongId = -1L;

	private long currentAlbumId = -1L;
	int currentIndex = 0;
	/**
	 * reflectBitmap is the only bitmap coverView shows; coverBitmap and defaultAlbumBitmap are its
	 * sources, and reflect recycles whichever one it is given.
	 */
	private Bitmap reflectBitmap;
	private Bitmap coverBitmap;
	private Bitmap defaultAlbumBitmap;

	int lastIndex = 0;
	int startIndex = -1;
	// 总共条目
	int songCount = 0;

	ViewGroup container;

	private LinearLayout playerLayout;

	ImageButton turnButton = null;
	ImageButton addButton = null;

	TextView playTimeView = null;
	TextView remainTimeView = null;
	private ImageView coverView = null;

	SeekBar seekBar = null;
	private TextView songNameView = null;
	private TextView singerNameView = null;
	ListView listView;

	private RelativeLayout backgroundLayout;
	/**
	 * songIds, albumIds, titles, artists and dataPaths are parallel arrays of length songCount,
	 * filled by loadSongs and indexed by currentIndex.
	 */
	private int[] songIds;
	private int[] albumIds;
	private String[] dataPaths;
	private ImageButton playButton = null;
	private ImageView backView = null;
	private ImageView firstView = null;
	

	/**
	 * Icons and labels pair up by index, two of each.
	 */
	final int[] iconIds = { R.drawable.sd, R.drawable.ram };
	final String[] menuLabels = new String[] { "扫描媒体卡", "浏览文件夹" };

	private String[] artists = null;
	private ImageButton previousButton = null;
	private ImageButton nextButton = null;
	String titles[] = null;

	String sdcardPath = null;

	AlertDialog dialog = null;

	private final int optionOne = 1;
	private final int optionTwo = 2;
	private final int optionThree = 3;
	SongListAdapter listAdapter;
	List folderEntries = new ArrayList();
	SDcardFileRoot sdcardRoot;
	AlertDialog.Builder dialogBuilder = null;
	final static int VIEW1 = 1;
	final static int VIEW2 = 2;
	private BroadcastReceiver mountReceiver;
	private BroadcastReceiver songReceiver;
	int currentTime;

	int duration;

	public MusicActivity() {
		// The receivers are built once here, so the same instances that onCreate registers are the
		// ones onDestroy unregisters.
		this.mountReceiver = new MediaMountReceiver(this);
		this.songReceiver = new PlaybackReceiver(this);

	}

	/**
	 * Builds cover plus reflection: for a 200-pixel-high image, the result is 300 high; rows 0-199
	 * hold the image, 200-205 a band, and 206-255 the flipped rows 150-199 of the image. Rows
	 * 256-299 stay transparent.
	 */
	private static Bitmap reflect(Bitmap bitmap) {
		try {

			// 原始图像的宽度和高度
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			// paint the reflection
			Matrix matrix = new Matrix();

			// 在变换时（下面的绘制）不要滤除变换图像的像素数据
			boolean filter = false;

			// 设置图像的矩阵变换（上下翻转）
			// A negative y scale flips the slice vertically.
			matrix.preScale(1.0f, -1.0f);

			// 取原始图像的下半部分
			Bitmap original = Bitmap.createBitmap(bitmap, 0, height / 2, width,
					height / 2, null, filter);
			// 将下半部分的下半截翻转作为倒影
			Bitmap reflected = Bitmap.createBitmap(original, 0,
					original.getHeight() / 2, original.getWidth(),
					original.getHeight() / 2, matrix, filter);

			// 创建位图，宽度和原始图像一致，高度为原始图像高度的一倍半
			// Bitmap.Config.ARGB_8888 立即创建位图 ，并分配点阵
			Bitmap newBitmap = Bitmap.createBitmap(width, height / 2 + height,
					Bitmap.Config.ARGB_8888);

			// 创建画布，将画布和位图关联
			Canvas canvas = new Canvas(newBitmap);

			// The source is drawn unchanged at the top before anything is drawn below it.
			canvas.drawBitmap(bitmap, 0, 0, null);
			// 画笔
			Paint defaultPaint = new Paint();

			int paddingY = 6;

			// A default Paint is opaque black, so this draws a black band of paddingY pixels
			// between image and reflection.
			canvas.drawRect(0, height, width, height + paddingY, defaultPaint);
			canvas.drawBitmap(reflected, 0, height + paddingY, null);

			Paint paint = new Paint();
			// The gradient runs from alpha 0x70 at the image's bottom edge to 0 at the result's
			// bottom; with DST_IN the pixels already drawn keep only that alpha, so the reflection
			// fades out.
			LinearGradient shader = new LinearGradient(0, bitmap.getHeight(),
					0, newBitmap.getHeight(), 0x70ffffff, 0x00ffffff,
					Shader.TileMode.CLAMP);
			paint.setShader(shader);
			// Set the Transfer mode to be porter duff and destination in
			paint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.DST_IN));
			// Draw a rectangle using the paint with our linear gradient
			canvas.drawRect(0, height, width, newBitmap.getHeight(), paint);
			// The input is recycled here, so a caller must not draw it afterwards; its field still
			// points to it, and recycleBitmaps skips it through the isRecycled check.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			if (original != null && !original.isRecycled()) {
				original.recycle();
				original = null;
			}
			if (reflected != null && !reflected.isRecycled()) {
				reflected.recycle();
				reflected = null;
			}
			return newBitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure yields null, which loadCurrentSong and refreshPlayer hand straight to
		// coverView.
		return null;
	}

	/**
	 * Example: 125000 ms gives s = 125 and minute = 2, so "02:05"; minutes are taken modulo 60, so
	 * 3725000 ms also gives "02:05".
	 */
	public static String formatTime(int millis) {
		int s = millis / 1000;
		int minute = s / 60;
		return String.format("%02d:%02d", minute % 60, s % 60);
	}

	/**
	 * Rotates the container about its centre from 0 to toDegrees over 700 ms; fillAfter holds the
	 * final angle, and FlipAnimationListener receives mode for when the animation ends.
	 */
	static void applyRotation(MusicActivity activity, int mode, float toDegrees) {
		// 以容器中心为轴做翻转动画
		float centerX = activity.container.getWidth() / 2.0f;
		float centerY = activity.container.getHeight() / 2.0f;
		Rotate3dAnimation rotation = new Rotate3dAnimation(0.0f, toDegrees, centerX, centerY, true);
		rotation.setDuration(700L);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new FlipAnimationListener(activity, mode));
		activity.container.startAnimation(rotation);
	}

	/**
	 * VIEW1 shows the player controls and cover and hides the list; VIEW2 does the reverse with a
	 * transparent background; any other value changes nothing.
	 */
	final void setLayoutMode(int mode) {
		if (mode == VIEW1) {
			listView.setVisibility(View.GONE);
			backView.setVisibility(View.GONE);
			songNameView.setVisibility(View.VISIBLE);
			singerNameView.setVisibility(View.VISIBLE);
			coverView.setVisibility(View.VISIBLE);
			seekBar.setVisibility(View.VISIBLE);
			playTimeView.setVisibility(View.VISIBLE);
			remainTimeView.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			previousButton.setVisibility(View.VISIBLE);
			firstView.setVisibility(View.VISIBLE);
			playerLayout.setBackgroundResource(R.drawable.music_front_bg);
		} else if (mode == VIEW2) {
			listView.setVisibility(View.VISIBLE);
			backView.setVisibility(View.VISIBLE);
			songNameView.setVisibility(View.GONE);
			singerNameView.setVisibility(View.GONE);
			coverView.setVisibility(View.GONE);
			seekBar.setVisibility(View.GONE);
			playTimeView.setVisibility(View.GONE);
			remainTimeView.setVisibility(View.GONE);
			playButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
			previousButton.setVisibility(View.GONE);
			firstView.setVisibility(View.GONE);
			playerLayout.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	static void requestPlayback() {
		sPlaybackRequested = true;
	}

	/**
	 * Sends op 4 with the requested progress to the service.
	 */
	static void seekTo(MusicActivity activity, int progress) {
		Intent intent = new Intent();
		intent.setAction("com.midero.theme.music.MUSIC_SERVICE");
		intent.putExtra("op", 4);
		intent.putExtra("progress", progress);
		// Setting the package limits the intent to a service in this app.
		intent.setPackage(activity.getPackageName());
		activity.startService(intent);
	}

	/**
     * 把歌曲列表和当前位置交给播放服务
     */
	final void playSong() {
		// Needs titles, artists and currentIndex to be valid; an exception here is caught in
		// refreshPlayer. The intent carries no "op", only the full id arrays and the position.
		seekBar.setProgress(0);
		songNameView.setText(titles[currentIndex]);
		singerNameView.setText(artists[currentIndex]);
		Intent intent = new Intent();
		intent.putExtra("_ids", songIds);
		intent.putExtra("_albumids", albumIds);
		intent.putExtra("position", currentIndex);
		intent.setAction("com.midero.theme.music.MUSIC_SERVICE");
		intent.setPackage(getPackageName());
		startService(intent);
	}
     
	/**
	 * With songs it loads the current one and hands the list to the service; with none it only
	 * shows the default cover using the current ids.
	 */
	final void refreshPlayer() {
		if (this.songCount != 0)
			try {

				loadCurrentSong();

				playSong();
			} catch (Exception e) {
				e.printStackTrace();

			}
		else
			try {
				// The previous reflection is recycled before it is replaced with one built from
				// the default art.
				recycleBitmaps();
				defaultAlbumBitmap = AlbumArtLoader.getArtwork(this, currentSongId, currentAlbumId,
						true);
				if (reflectBitmap != null && !reflectBitmap.isRecycled()) {
					reflectBitmap.recycle();
					reflectBitmap = null;
				}

				reflectBitmap = reflect(defaultAlbumBitmap);

				coverView.setImageBitmap(reflectBitmap);

			} catch (Exception e) {

				e.printStackTrace();

			}
	}

	final void playMusic() {
		// Without the card only the toast is shown and the state stays as it was.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			Toast.makeText(MusicActivity.this, "您已经卸载SDCard,示例音乐将暂时无法使用！",
					3000).show();
		else {
			// Play state is recorded and the button flipped before op 1 is sent.
			sPlayMode = 1;
			sPlaying = true;
			playButton.setBackgroundResource(R.drawable.pause_selecor);
			Intent intent = new Intent();
			intent.setAction("com.midero.theme.music.MUSIC_SERVICE");
			intent.putExtra("op", 1);
			intent.setPackage(getPackageName());
			startService(intent);
		}
	}

	final void pauseMusic() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			Toast.makeText(this, "您已经卸载SDCard,示例音乐将暂时无法使用！",
					3000).show();
		else {
			// Mirrors playMusic with mode 2 and op 2.
			sPlayMode = 2;
			sPlaying = false;
			playButton.setBackgroundResource(R.drawable.play_selecor);
			Intent intent = new Intent();
			intent.setAction("com.midero.theme.music.MUSIC_SERVICE");
			intent.putExtra("op", 2);
			intent.setPackage(getPackageName());
			startService(intent);
		}
	}

	/**
	 * Sends op 3 only; the static play state is kept, so callers can decide whether to resume.
	 */
	private void stopMusic() {
		Intent intent = new Intent();
		intent.setAction("com.midero.theme.music.MUSIC_SERVICE");
		intent.putExtra("op", 3);
		intent.setPackage(getPackageName());
		startService(intent);
	}

	/**
	 * Skips null or already recycled bitmaps, so calling it twice does nothing the second time.
	 */
	private void recycleBitmaps() {
		if (coverBitmap != null && !coverBitmap.isRecycled()) {
			coverBitmap.recycle();
			coverBitmap = null;
		}
		if (defaultAlbumBitmap != null && !defaultAlbumBitmap.isRecycled()) {
			defaultAlbumBitmap.recycle();
			defaultAlbumBitmap = null;
		}
	}

	/**
	 * Asks whether to add songs now; the two listeners get the activity to act on the answer.
	 */
	static void showEmptyListDialog(MusicActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage("您的列表中没有歌曲，是否立即添加歌曲？");
		builder.setPositiveButton("确定", new AddSongsConfirmListener(activity));
		builder.setNegativeButton("取消", new AddSongsCancelListener(activity));
		builder.create().show();
	}

	/**
	 * Wraps backwards: with 5 songs, index 0 becomes 4 and index 3 becomes 2; with no loaded list
	 * nothing happens.
	 */
	public final void playPrevious() {

		if (songIds != null) {
			if (currentIndex == 0) {
				currentIndex = songIds.length - 1;
			} else if (currentIndex > 0) {
				--currentIndex;
			}
			// Stops the service, frees the old art, loads and hands over the new song, then
			// replays only if playback was on.
			stopMusic();
			recycleBitmaps();
			refreshPlayer();
			if (sPlaying) {
				playMusic();
			}
		}
	}

	/**
	 * The LIKE pattern wraps the path as "%path/%", so "/sdcard/Music" matches
	 * "/sdcard/Music/a.mp3" and files in subfolders too.
	 */
	public final void loadSongs(String path) {
		String where = "_data like ?";
		ContentResolver resolver = getContentResolver();

		Cursor cursor = resolver.query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
						MediaStore.Audio.Media.TITLE,
						MediaStore.Audio.Media.DURATION,
						MediaStore.Audio.Media.ARTIST,
						MediaStore.Audio.Media._ID,
						MediaStore.Audio.Media.DISPLAY_NAME,
						MediaStore.Audio.Media.DATA,
						MediaStore.Audio.Media.ALBUM_ID }, where,
				new String[] { "%" + path + "/%" }, null);
		// An empty result sets songCount to 0 but keeps arrays from an earlier load; refreshPlayer
		// then takes its empty branch.
		if (null == cursor || cursor.getCount() == 0)
			this.songCount = 0;
		else {
			songIds = new int[cursor.getCount()];
			albumIds = new int[cursor.getCount()];
			titles = new String[cursor.getCount()];
			artists = new String[cursor.getCount()];
			dataPaths = new String[cursor.getCount()];
			songCount = cursor.getCount();
			int i = 0;
			while (cursor.moveToNext()) {
				// 第四列为 _id
				songIds[i] = cursor.getInt(3);
				// Indices follow the projection order: 0 title, 2 artist, 5 data path, 6 album id.
				titles[i] = cursor.getString(0);
				artists[i] = cursor.getString(2);
				albumIds[i] = cursor.getInt(6);
				dataPaths[i] = cursor.getString(5);
				i++;
			}

		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * One song: the service gets "length" 1 and then op 1. More songs: the index wraps forward, so
	 * with 5 songs index 4 becomes 0.
	 */
	public final void playNext() {
		if (songIds != null) {
			if (songIds.length == 1) {
				Intent intent = new Intent();
				intent.setAction("com.midero.theme.music.MUSIC_SERVICE");
				intent.putExtra("length", 1);
				intent.setPackage(getPackageName());
				startService(intent);
				playMusic();
			} else {
				if (currentIndex == songIds.length - 1) {
					currentIndex = 0;
				} else if (currentIndex < songIds.length - 1) {
					++currentIndex;
				}
				stopMusic();
				recycleBitmaps();
				refreshPlayer();
				if (sPlaying) {
					playMusic();
				}
			}
		}
	}

	/**
	 * Returns 0 when no index was saved.
	 */
	public final int getSavedIndex() {
		return getSharedPreferences("MusicSerivcePREFERENCES",
				MODE_PRIVATE).getInt("Music Index", 0);
	}

	/**
	 * Needs songIds and albumIds loaded and currentIndex in range, or the index access throws. It
	 * records the current ids, frees the old art, and builds the new reflection from the song's
	 * art or the default art.
	 */
	public final void loadCurrentSong() {
		Cursor cursor = getContentResolver()
				.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Audio.Media.TITLE,
								MediaStore.Audio.Media.DURATION,
								MediaStore.Audio.Media.ARTIST,
								MediaStore.Audio.Media.ALBUM,
								MediaStore.Audio.Media.DISPLAY_NAME },
						"_id=?",
						new String[] { songIds[currentIndex] + "" }, null);
		cursor.moveToFirst();

		this.currentSongId = songIds[currentIndex];
		this.currentAlbumId = albumIds[currentIndex];

		recycleBitmaps();
		coverBitmap = AlbumArtLoader.getArtwork(this, currentSongId, currentAlbumId, false);
		try {
			if (reflectBitmap != null && !reflectBitmap.isRecycled()) {
				reflectBitmap.recycle();
				reflectBitmap = null;
			}
			// When the song has no art, the default art is loaded and reflected instead.
			if (coverBitmap != null) {
				reflectBitmap = reflect(coverBitmap);
			} else {
				defaultAlbumBitmap = AlbumArtLoader.getArtwork(this, currentSongId, currentAlbumId,
						true);
				reflectBitmap = reflect(defaultAlbumBitmap);

			}
			coverView.setImageBitmap(reflectBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();

	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zong);
		this.sdcardPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();

		// The playlist task is started before any view is looked up.
		new LoadPlaylistTask(this, this).execute();

		// Since the default is 0, -1 appears only if it was stored; the saved index is read twice.
		if (getSavedIndex() != -1) {
			currentIndex = getSavedIndex();
		}

		this.listView = ((ListView) findViewById(R.id.listview));
		this.listView.setDivider(null);
		this.listView
				.setOnItemClickListener(new ListItemClickListener(this));
		this.container = ((ViewGroup) findViewById(R.id.container));

		this.playerLayout = ((LinearLayout) findViewById(R.id.musicplay));

		this.turnButton = ((ImageButton) findViewById(R.id.turnbtn));
		this.addButton = ((ImageButton) findViewById(R.id.addbtn));
		addButton.setVisibility(View.GONE);
		this.songNameView = ((TextView) findViewById(R.id.songname));
		this.singerNameView = ((TextView) findViewById(R.id.singername));
		this.playTimeView = ((TextView) findViewById(R.id.playtime));

		this.remainTimeView = ((TextView) findViewById(R.id.surplustime));
		this.coverView = ((ImageView) findViewById(R.id.playImg));
		this.firstView = ((ImageView) findViewById(R.id.firstImg));
		this.backView = ((ImageView) findViewById(R.id.backImg));
		this.playButton = ((ImageButton) findViewById(R.id.playBtn));
		this.seekBar = ((SeekBar) findViewById(R.id.seekbar));

		this.previousButton = ((ImageButton) findViewById(R.id.latestBtn));
		this.nextButton = ((ImageButton) findViewById(R.id.nextBtn));

		backgroundLayout = (RelativeLayout) findViewById(R.id.musicbg);
		// The background is sized to the screen values held by ThemeHelper.
		backgroundLayout.getLayoutParams().height = ThemeHelper.screenHeight;
		backgroundLayout.getLayoutParams().width = ThemeHelper.screenWidth;
		// The screen starts on the player face, matching layoutMode's initial 1.
		setLayoutMode(VIEW1);

		this.turnButton
				.setOnClickListener(new ViewSwitchClickListener(this));

		this.addButton.setOnClickListener(new AddSongClickListener(this));

		this.playButton.setOnClickListener(new PlayPauseClickListener(this));

		this.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

		this.previousButton.setOnClickListener(new PreviousClickListener(this));

		this.nextButton.setOnClickListener(new NextClickListener(this));

		// The song receiver gets the service's four actions, the mount receiver the card's.
		IntentFilter intentFilter = new IntentFilter();
		// The four actions, for time, duration, next and update, are all handled by songReceiver.
		intentFilter.addAction("com.midero.theme.currentTime");
		intentFilter.addAction("com.midero.theme.duration");
		intentFilter.addAction("com.midero.theme.next");
		intentFilter.addAction("com.midero.theme.update");
		registerReceiver(songReceiver, intentFilter);
		IntentFilter mountFilter = new IntentFilter("android.intent.action.MEDIA_SHARED");
		mountFilter.addAction("android.intent.action.MEDIA_MOUNTED");
		// Media broadcasts carry a file: URI, so this filter matches them only with the "file"
		// scheme added.
		mountFilter.addDataScheme("file");
		registerReceiver(mountReceiver, mountFilter);

		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			Toast.makeText(this, "您已经卸载SDCard,示例音乐将暂时无法使用！",
					3000).show();

	}

	/**
	 * Id 1 is the root list, id 2 the folder list built over folderEntries, id 3 the no-card
	 * alert; any other id gives null. With showDialog the activity keeps each dialog per id after
	 * its first creation.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			AlertDialog.Builder rootBuilder = new AlertDialog.Builder(this);
			rootBuilder.setTitle(R.string.title_1);
			rootBuilder.setNegativeButton(
					"取消",
					new RootCancelListener(this));
			rootBuilder.setAdapter(new RootListAdapter(this, this),
					new RootItemClickListener(this));

			AlertDialog dialog = rootBuilder.show();

			Display display = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams layoutParams = dialog.getWindow()
					.getAttributes();

			// The size is set on the shown dialog's window; on a 480 by 800 display this gives 432
			// by 480.
			layoutParams.width = (int) (display.getWidth() * 0.9);

			layoutParams.height = (int) (display.getHeight() * 0.6);
			dialog.getWindow().setAttributes(layoutParams);
			return dialog;

		case 2:
			AlertDialog.Builder folderBuilder = new AlertDialog.Builder(this);
			folderBuilder.setTitle(R.string.title_2);
			folderBuilder.setPositiveButton(
					"返回", new FolderBackListener(this));
			folderBuilder.setNegativeButton(
					"取消",
					new FolderCancelListener(this));
			folderBuilder.setAdapter(new FolderAdapter(this, this.folderEntries),
					new FolderItemClickListener(this));
			AlertDialog dialog2 = folderBuilder.show();

			Display display2 = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams layoutParams2 = dialog2.getWindow()
					.getAttributes();

			layoutParams2.width = (int) (display2.getWidth() * 0.9);

			// Same width rule with 70% of the height: 432 by 560 on a 480 by 800 display.
			layoutParams2.height = (int) (display2.getHeight() * 0.7);
			dialog2.getWindow().setAttributes(layoutParams2);

			return dialog2;

		case 3:
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setTitle("提示");
			alertBuilder.setMessage("SD卡不存在，请确认SD卡是否正确挂载！");
			alertBuilder.setPositiveButton(
					"确定", new NoSdCardConfirmListener(this));
			return alertBuilder.show();

		}
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These match the registrations in onCreate; unregistering a receiver that is not
		// registered throws.
		unregisterReceiver(this.songReceiver);
		unregisterReceiver(this.mountReceiver);
		this.titles = null;
		this.artists = null;
		this.dataPaths = null;
		this.playButton = null;
		this.previousButton = null;
		this.nextButton = null;
		this.turnButton = null;
		this.addButton = null;
		this.playTimeView = null;
		this.remainTimeView = null;
		this.coverView = null;
		this.backView = null;
		this.firstView = null;
		this.listView = null;
		this.seekBar = null;
		this.container = null;
		this.listAdapter = null;
		this.songNameView = null;
		this.singerNameView = null;
		this.dialog = null;
		this.dialogBuilder = null;
		this.playerLayout = null;
		this.sdcardPath = null;
		// layoutMode is static, so it is reset for the next instance.
		layoutMode = 1;
		// The reflection is recycled last, after coverView has been released.
		if (reflectBitmap != null && !reflectBitmap.isRecycled()) {
			reflectBitmap.recycle();
			reflectBitmap = null;
		}

		ThemeHelper.release();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the source bitmaps are freed; reflectBitmap stays, so coverView still holds a valid
		// bitmap.
		recycleBitmaps();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// sResumed is true from here until onStop.
		sResumed = true;
		try {
			ThemeHelper.applyBackground(this, 3, R.drawable.jw_music, backgroundLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// On a first start, sPlaybackRequested is false, so pauseMusic runs and sets the mode to
		// 2; later starts play only after requestPlayback and a playMusic that set the mode back
		// to 1.
		refreshPlayer();

		// restore play state
		if ((sPlaybackRequested) && (sPlayMode == 1))
			playMusic();
		else
			pauseMusic();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cleared so other code sees the screen as no longer in front.
		sResumed = false;

	}
}
