package com.midero.theme.render;

/**
 * Holder of a time and velocity, bound to one surface.
 */
public final class SpinState {
	private ALLGLSurface surface;

	public long time;

	public float velocity;

	public SpinState(ALLGLSurface surface) {
		this.surface = surface;
	}
}
