package com.midero.theme.music;

import android.widget.SeekBar;

/** Where the user lets go of the seek bar, the song goes on from. */
final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private MusicActivity activity;

	SeekBarListener(MusicActivity musicActivity) {
		activity = musicActivity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		MusicActivity.seekTo(activity, seekBar.getProgress());
	}
}
