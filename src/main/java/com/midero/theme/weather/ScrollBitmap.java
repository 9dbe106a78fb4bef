/*
 * Moves one bitmap across the screen in a loop, either vertically or horizontally. Nothing moves
 * or draws until setPosition marks it active. After that, each scroll call adds the step to the
 * position. Once the position passes the bottom or right edge, the bitmap restarts just above or
 * just left of the screen.
 */
package com.midero.theme.weather;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.midero.theme.dialog.ThemeHelper;

public final class ScrollBitmap {
	private Bitmap bitmap = null;
	public int stepY = 0, stepX = 0;
	private int posX = 0, posY = 0;
	private boolean horizontal = false;
	private boolean active = false;

	public ScrollBitmap(Bitmap bitmap, boolean horizontal) {
		this.horizontal = horizontal;
		this.bitmap = bitmap;
	}

	public final void scroll() {
		if (active) {
			if (!horizontal) {
				// For example, moving vertically with stepY 5 and screenHeight 800, posY climbs by
				// 5 up to 805. It then jumps to minus the bitmap height, so the bitmap re-enters
				// from the top.
				if (posY <= ThemeHelper.screenHeight)
					posY += stepY;
				else
					posY = -bitmap.getHeight();
			}
			else {
				if (posX <= ThemeHelper.screenWidth)
					posX += stepX;
				else
					posX = -bitmap.getWidth();
			}
		}
	}

	public final void setPosition(int x, int y) {
		posX = x;
		posY = y;
		active = true;
	}

	public final void draw(Canvas canvas) {
		if (active) {
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, posX, posY, null);
			}
		}
	}
}
