package com.midero.theme.render;

/**
 * Holder of a time and an x position, bound to one surface.
 */
public final class SpinState {
	private ALLGLSurface surface;

	public long time;

	public float x;

	public SpinState(ALLGLSurface surface) {
		this.surface = surface;
	}
}
