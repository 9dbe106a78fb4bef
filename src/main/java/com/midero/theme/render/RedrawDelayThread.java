/*
 * Sleeps 350 ms on its own thread, then, unless the surface's popupToggle is set, re-runs
 * surfaceChanged with the surface's current holder and size and a translucent pixel format.
 */
package com.midero.theme.render;

import android.graphics.PixelFormat;

final class RedrawDelayThread extends Thread {

	private ALLGLSurface surface;
	
	RedrawDelayThread(ALLGLSurface parent) {
		this.surface = parent;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(350);
		} catch (InterruptedException e) {
			// An interrupted sleep only prints the trace; the popupToggle check and redraw still
			// run.
			e.printStackTrace();
		}
		if (!surface.popupToggle) {
			surface.surfaceChanged(surface.getHolder(), PixelFormat.TRANSLUCENT,
					surface.getWidth(), surface.getHeight());
		}
	}

}
