/*
 * Paints LETTERS in equal vertical cells and turns touches into letter picks; touched, the
 * highlighted index or -1, links onTouchEvent to onDraw.
 */
package com.midero.theme.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z letter strip beside the contacts grid. Touching or sliding over a letter hands it to
 * letterChangedListener; "#" stands for names that start with no Latin letter.
 */
public class MyLetterListView extends View {
	static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	LetterSelectListener letterChangedListener;
	private int touched = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal slice: a 540 px view gives 540 / 27 = 20 px cells and 16 px
		// text.
		float cell = getHeight() / (float) LETTERS.length;
		paint.setTextSize(cell * 0.8f);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == touched ? Color.YELLOW : Color.WHITE);
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps Y to a cell: Y 105 on 540 px gives 105 / 540 * 27 = 5.25, so index 5, "E"; the
		// clamp keeps slides past either edge on "#" or "Z".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			touched = -1;
		} else if (index != touched) {
			touched = index;
			// Fires only when the finger enters a new cell; the listener must be set before any
			// touch.
			letterChangedListener.selectLetter(LETTERS[index]);
		}
		invalidate();
		return true;
	}
}
