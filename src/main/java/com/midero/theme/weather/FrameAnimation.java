/*
 * Plays a strip of bitmaps one step per draw call, then rests and starts again, so the caller must
 * keep calling draw because timing only moves inside it. Each frame is drawn 20 pixels to the
 * right of the one before, along the top edge.
 */
package com.midero.theme.weather;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class FrameAnimation {
    private boolean finished = false;
    private int frameIndex = 0;
    /**
     * Starts at 0, so the first draw call always advances past frame 0.
     */
    private long lastFrameTime = 0;
    private Bitmap[] frames = null;
    private int frameCount = 0;

    public FrameAnimation(Bitmap[] frames) {
        this.frameCount = frames.length;
        this.frames = frames;
    }

    public final void draw(Canvas canvas) {
        if (!this.finished) {
            if (this.frames[this.frameIndex] != null) {
                canvas.drawBitmap(this.frames[this.frameIndex], this.frameIndex * 20, 0.0f, null);
            }
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - this.lastFrameTime > 10) {
                this.frameIndex++;
                this.lastFrameTime = currentTimeMillis;
                if (this.frameIndex >= this.frameCount) {
                    this.finished = true;
                    return;
                }
                return;
            }
            return;
        }
        // Pause after the last frame, then start over
        if (System.currentTimeMillis() - this.lastFrameTime > 3000) {
            this.finished = false;
            this.frameIndex = 0;
        }
    }
}
