package com.midero.theme.render;

import android.view.MotionEvent;

/**
 * Swipe gesture and coordinates storage.
 */
final class SwipeTracker {
	float deltaX;

	private boolean directionKept;
	private boolean firstMove;
	/**
	 * 0: none, 1: no fling, 2/3: slow swipe right/left, 4/5: fast swipe
	 * right/left.
	 */
	int gesture;
	private boolean movingRight;
	boolean moved;
	/**
	 * Position and time of the latest touch event.
	 */
	private SpinState lastPoint;
	/**
	 * Position and time of the touch down, used for velocity tracking.
	 */
	private SpinState velocityRef;
	private ALLGLSurface surface;
	private boolean swiping;

	/**
	 * Class constructor.
	 */
	public SwipeTracker(ALLGLSurface parent) {
		this.surface = parent;
		this.swiping = false;
		this.moved = false;
		this.firstMove = true;
		this.directionKept = true;
		this.movingRight = true;
		this.lastPoint = new SpinState(parent);
		this.velocityRef = new SpinState(parent);

		this.gesture = 0;
		this.deltaX = 0.0f;
	}

	/**
	 * Touch down action handling.
	 */
	public final boolean onTouchDown(MotionEvent event) {
		// Only touches below 0.85 × viewHeight × 5.0 start a swipe. Other touches return false and
		// leave all tracking state as it was.
		if (event.getY() > 0.85 * surface.viewHeight * 5.0) {
			swiping = true;
			moved = false;
			firstMove = true;
			directionKept = true;

			// lastPoint moves with every move event, while velocityRef stays at the down point
			// for the whole gesture.
			lastPoint.x = event.getX();
			lastPoint.time = event.getEventTime();

			velocityRef.x = event.getX();
			velocityRef.time = event.getEventTime();

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Touch move action handling.
	 */
	public final boolean onTouchMove(MotionEvent event) {
		if (swiping) {
			// This is the step since the previous event, not the distance since touch down,
			// because lastPoint is updated right after.
			deltaX = event.getX() - lastPoint.x;
			lastPoint.x = event.getX();
			lastPoint.time = event.getEventTime();

			// Steps within ±0.03 px leave moved, firstMove and the direction flags unchanged.
			if (deltaX < 0.03f && deltaX > -0.03f) {
				// Ignore tiny x changes.
			} else {
				if (deltaX < 10.0f && deltaX > -10.0f) {
					// Steps below 10 px don't count as a swipe.
				} else {
					moved = true;
				}

				// The first counted step fixes the direction. Any later step the other way clears
				// directionKept until the next touch down.
				if (firstMove) {
					firstMove = false;
					if (deltaX > 0.0f) {
						movingRight = true;
					} else {
						movingRight = false;
					}
				} else {
					if (directionKept) {
						if (movingRight) {
							if (deltaX < 0.0f) {
								directionKept = false;
							}
						} else {
							if (deltaX > 0.0f) {
								directionKept = false;
							}
						}
					}
				}
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Touch up action handling.
	 */
	public final boolean onTouchUp(MotionEvent event) {
		if (swiping) {
			swiping = false;
			float deltaVelX, velocity;
			// If no single step reached 10 px, gesture is not updated and keeps its previous
			// value.
			if (moved) {
				deltaVelX = event.getX()
						- surface.gesture.velocityRef.x;
				// Velocity is px per ms from the down point to release. For example, 300 px in 200
				// ms gives 1.5, which is gesture 2.
				velocity = deltaVelX
						/ (event.getEventTime() - surface.gesture.velocityRef.time);
				// Define gesture to play back.
				if (velocity >= -0.5 && velocity <= 0.5) {
					gesture = 1;
					if (directionKept) {
						if (deltaVelX > 5.0f) {
							gesture = 2;
						} else if (deltaVelX < -5.0f) {
							gesture = 3;
						}
					}
				} else if (velocity > 0.5 && velocity < 2.0f) {
					gesture = 2;
				} else if (velocity > -2.0f && velocity < -0.5) {
					gesture = 3;
				} else if (velocity >= 2.0f) {
					gesture = 4;
				} else if (velocity <= -2.0f) {
					gesture = 5;
				}
			}

			return true;
		} else {
			return false;
		}
	}
}
