package com.midero.theme.music;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

/**
 * Ends the first half of the flip: the container stands edge-on, the other face is switched in
 * (the list for mode -1, the player for a song index) and the second half turns it to the front.
 */
final class FlipAnimationListener implements Animation.AnimationListener {
	private MusicActivity activity;

	private int mode;

	FlipAnimationListener(MusicActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.setLayoutMode(mode == -1 ? MusicActivity.VIEW2 : MusicActivity.VIEW1);
		float centerX = activity.container.getWidth() / 2.0f;
		float centerY = activity.container.getHeight() / 2.0f;
		// The first half ended at -90 or 90 degrees; the turn goes on from the other side to 0.
		Rotate3dAnimation rotation = new Rotate3dAnimation(mode == -1 ? 90.0f : -90.0f, 0.0f, centerX,
				centerY, false);
		rotation.setDuration(700L);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		activity.container.startAnimation(rotation);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
