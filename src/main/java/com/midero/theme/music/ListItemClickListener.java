/*
 * Starts playback of a tapped song row. If external storage is not mounted, it shows a toast and
 * changes nothing else.
 */
package com.midero.theme.music;

import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.midero.theme.R;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
	private MusicActivity activity;

	ListItemClickListener(MusicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(activity, "\u60a8\u5df2\u7ecf\u5378\u8f7dSDCard,\u661f\u6cb3\u97f3\u4e50\u5c06\u6682\u65f6\u65e0\u6cd5\u4f7f\u7528\uff01", 1000).show();
		} else {
			// Both indexes move to the tapped row, so NextClickListener steps on from this song.
			activity.currentIndex = position;
			activity.startIndex = position;
			activity.loadCurrentSong();
			activity.playSong();
			activity.playMusic();
			// Turns to layout mode 1 with the same rotation, button image and hidden add button
			// that ViewSwitchClickListener uses when it leaves mode 2.
			MusicActivity.applyRotation(activity, activity.currentIndex, 90.0f);
			activity.turnButton.setBackgroundResource(R.drawable.playlist);
			activity.addButton.setVisibility(View.GONE);
			MusicActivity.layoutMode = 1;
		}
	}
}
