/*
 * Animates a view turning about its vertical axis around a given center while it moves in depth.
 * Each frame interpolates the angle and pushes the camera away along Z. That depth starts at 310
 * and falls to 0, or rises from 0 to 310 when reversed. The matrix is then shifted so the turn
 * pivots on the center point instead of the origin.
 */
package com.midero.theme.music;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class Rotate3dAnimation extends Animation {
	private Camera camera;

	private final float fromDegrees;

	private final float toDegrees;

	private final float centerX;

	private final float centerY;

	private final float depth;

	private final boolean reverse;

	public Rotate3dAnimation(float from, float to, float x, float y, boolean reverse) {
		fromDegrees = from;
		toDegrees = to;
		centerX = x;
		centerY = y;
		depth = 310.0f;
		this.reverse = reverse;
	}

	@Override
	protected final void applyTransformation(float progress, Transformation transformation) {
		final float fromDeg = fromDegrees;
		// Linear interpolation: going from 0 to 90 degrees at progress 0.5 gives 45.
		float degrees = fromDeg + (toDegrees - fromDeg) * progress;
		final float centerX = this.centerX;
		final float centerY = this.centerY;
		final Camera camera = this.camera;
		final Matrix matrix = transformation.getMatrix();

		camera.save();
		if (reverse) {
			camera.translate(0.0F, 0.0F, depth * progress);
		} else {
			camera.translate(0.0F, 0.0F, depth * (1.0F - progress));
		}
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	@Override
	public final void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The camera exists only after this runs, so applyTransformation depends on initialize
		// being called first.
		camera = new Camera();
	}
}
