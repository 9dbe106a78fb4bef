package com.midero.theme.music;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.provider.MediaStore;

import com.midero.theme.R;

/**
 * Plays the songs that MusicActivity hands it, on intents of action
 * com.midero.theme.music.MUSIC_SERVICE: "_ids" and "position" put a song in the player, "op" 1
 * plays or resumes it, 2 pauses, 3 stops, 4 seeks to "progress", and "length" 1 restarts it. It
 * saves the song's index where MusicActivity reads it back, and broadcasts the song's duration,
 * its time each second, next at its end, play and pause. The card's share lets the song go; the
 * next mount reads it again.
 */
public class MusicService extends Service {
	static boolean mountPending = false;

	MediaPlayer player;

	ProgressHandler progressHandler;

	/** 1 playing, 2 paused, 3 stopped, 0 loaded or ended. */
	int playState = 0;

	int currentPosition;

	private KillHandler killHandler;

	private ServiceMediaReceiver mediaReceiver;

	private int[] songIds;

	private int position;

	/** The id of the song in the player, -1 when it holds none. */
	private int loadedId = -1;

	private String title;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = new MediaPlayer();
		player.setOnPreparedListener(new PreparedListener(this));
		player.setOnCompletionListener(new CompletionListener(this));
		progressHandler = new ProgressHandler(this, new Intent("com.midero.theme.currentTime"));
		killHandler = new KillHandler(this);
		mediaReceiver = new ServiceMediaReceiver(this);
		IntentFilter filter = new IntentFilter("android.intent.action.MEDIA_SHARED");
		filter.addAction("android.intent.action.MEDIA_MOUNTED");
		filter.addDataScheme("file");
		registerReceiver(mediaReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null)
			return START_STICKY;
		int[] ids = intent.getIntArrayExtra("_ids");
		if (ids != null) {
			songIds = ids;
			position = intent.getIntExtra("position", 0);
			getSharedPreferences("MusicSerivcePREFERENCES", MODE_PRIVATE).edit()
					.putInt("Music Index", position).commit();
			// The song already in the player goes on where it is.
			if (songIds[position] != loadedId)
				load();
		}
		if (intent.getIntExtra("length", 0) == 1 && loadedId != -1)
			player.seekTo(0);
		switch (intent.getIntExtra("op", 0)) {
		case 1:
			if (loadedId != -1 && playState != 1) {
				player.start();
				playState = 1;
				sendBroadcast(new Intent("com.midero.theme.play"));
			}
			break;
		case 2:
			if (playState == 1) {
				player.pause();
				playState = 2;
				sendBroadcast(new Intent("com.midero.theme.pause"));
			}
			break;
		case 3:
			if (loadedId != -1) {
				player.stop();
				loadedId = -1;
				playState = 3;
			}
			break;
		case 4:
			if (loadedId != -1)
				player.seekTo(intent.getIntExtra("progress", 0));
			break;
		}
		return START_STICKY;
	}

	/** Puts the song at position in the player, ready to play, and broadcasts its duration. */
	private void load() {
		progressHandler.removeMessages(1);
		player.reset();
		loadedId = -1;
		playState = 0;
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE }, "_id=?",
				new String[] { songIds[position] + "" }, null);
		if (cursor == null)
			return;
		try {
			if (cursor.moveToFirst()) {
				title = cursor.getString(1);
				player.setDataSource(cursor.getString(0));
				player.prepare();
				loadedId = songIds[position];
				Intent intent = new Intent("com.midero.theme.duration");
				intent.putExtra("duration", player.getDuration());
				sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
	}

	/** While a song plays the notification shows it and its time; else there is none. */
	void updateNotification() {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (playState != 1) {
			manager.cancel(1);
			return;
		}
		manager.notify(1, new Notification.Builder(this).setSmallIcon(R.drawable.icon)
				.setContentTitle(title).setOngoing(true)
				.setContentText(MusicActivity.formatTime(currentPosition) + " / "
						+ MusicActivity.formatTime(player.getDuration()))
				.build());
	}

	/** The card is shared: the player lets the song go. */
	void releaseMedia() {
		player.reset();
		loadedId = -1;
		playState = 3;
	}

	/** The card is back: the song is read again and the activity told where the list stands. */
	void rescanMedia() {
		if (songIds == null)
			return;
		load();
		Intent intent = new Intent("com.midero.theme.update");
		intent.putExtra("position", position);
		sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mediaReceiver);
		progressHandler.removeMessages(1);
		player.release();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1);
		// The player's process goes with the service.
		killHandler.sendEmptyMessage(0);
	}
}
