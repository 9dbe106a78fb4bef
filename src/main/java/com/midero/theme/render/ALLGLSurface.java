/*
 * Draws a translucent carousel ring with OpenGL ES 1.x in the bottom fifth of the surface and
 * turns it by touch. Drags change the angle directly. On release, the SwipeTracker's gesture code
 * sets motionState and rendering becomes continuous. Each onDrawFrame then moves the angle one
 * step until rotateTowards lands on an item and returns to on-demand rendering. Landing calls
 * updateSelection, which posts the front item's id to the activity's uiHandler. Mesh swaps happen
 * on the calling thread, and the replaced GL textures are deleted later on the render thread.
 */
package com.midero.theme.render;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.midero.theme.MideRo_3DThemeActivity;
import com.midero.theme.dialog.ThemeHelper;
import com.midero.theme.model.Mesh;
import com.midero.theme.model.MeshLoader;
import com.midero.theme.render.setting.SettingsStore;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ALLGLSurface extends GLSurfaceView implements
		GLSurfaceView.Renderer {
	private static int[] sequence = { 1, 2, 3, 4, 5, 6, 7, 8 };
	private Vector models;
	/**
	 * 1-based slot index recomputed every frame from angle; it marks where the icon drawing order
	 * starts.
	 */
	private int frontIndex;
	/**
	 * With smoothScroll off, this is false while a swipe is settling and true again once it lands.
	 * Taps update the selection or toggle the popup only while it is true.
	 */
	private boolean pendingSnap = true;
	public int selectedId;
	public int lastSelectedId = 1; // 记录上一个选择的菜单项
	private int motionState = 0; // 记录当前动作的状态：停止0，自动复位1，向左摆正2，向右摆正3，惯性转动4，反向转动5
	private int lastMotionState = 0; // 记录上一动作的状态
	SwipeTracker gesture = new SwipeTracker(this);
	public boolean inertiaEnabled = false;
	public int speed = 14; // 系统默认速度等级
	private Mesh headerModel;
	private Mesh centerModel;
	private Mesh itemModel;
	private Mesh currentModel;
	private float snapAngle;
	private boolean textureDirty = false;
	private int oldTextureId = 0;
	private MideRo_3DThemeActivity themeActivity;
	boolean popupToggle = true;
	/**
	 * Carousel rotation about Y in degrees, brought into [0, 360) by (angle + 720) % 360 at each
	 * marked point. That formula holds only while angle stays above -720.
	 */
	private float angle = 0.0f;
	private float touchDownAngle = 0.0f;
	private float touchUpAngle = 0.0f;
	/**
	 * Degrees turned so far in the current fling; animateFling snaps once this reaches target.
	 */
	private float progress = 0.0f;
	private float target = 0.0f;
	private int viewWidth;
	int viewHeight;
	private int itemCount = 0;
	private float anglePerItem = 0;
	/**
	 * Grows by 5 on each same-direction swipe after a fling while it is 50 or less, so it peaks at
	 * 55. Any tap, reversal or reset clears it.
	 */
	private int extraSpeed = 0;
	private int loopIndex = 0;// 循环菜单渲染次数
	private int offset = 0;// 相对正前方菜单项的偏移
	private float scale = 0.25f;// 横向滑动距离到转盘角度的换算比例
	private int mode = 0;
	private int[] fogParams = { GL10.GL_EXP, GL10.GL_EXP2, GL10.GL_LINEAR };
	private int[] textureIds;
	/**
	 * Item ids in ring order. Each id selects scene mesh models[id - 1], so ids must lie in 1..8,
	 * and the array length picks the ring mesh.
	 */
	private int[] itemOrder = { 7, 5, 3, 1, 2, 4, 6 };
	private int prevItemCount = 8;
	/**
	 * Indexed by item count minus 4, so these cover rings of 4 to 8 items.
	 */
	private String[] modelFiles;
	private String[] squareModelFiles;
	private boolean needsTextureDelete = false;
	/**
	 * Loaded from isDirectEnter. When true, the selection updates as soon as a snap lands;
	 * otherwise it waits for a later tap.
	 */
	public boolean smoothScroll = true;

	public ALLGLSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		modelFiles = new String[] { "boli4.data", "boli5.data", "boli6.data",
				"boli7.data", "boli8.data" };
		squareModelFiles = new String[] { "bolisquare4.data",
				"bolisquare5.data", "bolisquare6.data", "bolisquare7.data",
				"bolisquare8.data" };
		models = new Vector();
		themeActivity = (MideRo_3DThemeActivity) context;
		String[] sceneFiles = { "shijiantianqi.data", "tongxulu.data",
				"duanxing.data", "yinyue.data", "duomeiti.data",
				"beiwanglu.data", "liulanqi.data", "yingyong.data" };
		SettingsStore store = new SettingsStore(context);
		// Loaded before the meshes because the ring mesh file is chosen by the item count.
		itemOrder = store.loadTubiaoOrder();
		prevItemCount = itemOrder.length;
		try {
			headerModel = MeshLoader.loadMesh("gongshi.data", context);
			mode = store.getBoliType();
			// Type 0 selects the round meshes and any other value the square ones, the same rule
			// changeMode uses.
			if (store.getBoliType() == 0) {
				centerModel = MeshLoader.loadMesh("bolicenter.data", context);
				itemModel = MeshLoader.loadMesh(modelFiles[itemOrder.length - 4], context);
			} else {
				centerModel = MeshLoader.loadMesh("bolicentersquare.data",
						context);
				itemModel = MeshLoader.loadMesh(
						squareModelFiles[itemOrder.length - 4], themeActivity);
			}
			for (int i = 0; i < sceneFiles.length; i++) {
				models.add(MeshLoader.loadMesh(sceneFiles[i], context));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		itemCount = itemOrder.length;
		// For example, 7 items give 360 / 7 ≈ 51.43 degrees per item.
		anglePerItem = (float) 360 / itemCount;
		// Each frame moves (speed + extraSpeed) * 0.2 degrees; a stored step of 5 gives speed 14,
		// or 2.8 degrees per frame.
		speed = store.getSpeedStep() + 9;
		inertiaEnabled = store.isSelfStop();
		smoothScroll = store.isDirectEnter();
		// An 8-bit alpha channel, a translucent format and z-order on top let the ring draw over
		// the window content.
		setZOrderOnTop(true);
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setRenderer(this);
		requestFocus();
		setFocusableInTouchMode(true);
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

	}

	/**
	 * 自动转到就近菜单项正前方
	 * 
	 * @param targetAngle
	 *            转盘目标角度
	 */
	private void rotateTowards(float targetAngle) {
		// 动画是否已经完成
		boolean isAnimationDone = false;
		// Measures the forward gap to the target modulo 360 and counts it as reached within one
		// step either way. With a step of 2.8, angle 52 and target 51.43 give a gap of 0.57, which
		// is close enough.
		if (((angle - targetAngle + 360) % 360) <= ((speed + extraSpeed) * 0.2f)
				|| ((angle - targetAngle + 360) % 360) >= (360 - (speed + extraSpeed) * 0.2f)) {
			isAnimationDone = true;
		} else {
			isAnimationDone = false;
		}
		// 与目标角度相差不足一步时直接停在目标角度
		if (isAnimationDone) {
			angle = targetAngle;
			motionState = 0; // 重置当前状态
			requestRender();
			setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			extraSpeed = 0;// 复位清空
			lastMotionState = 1;
			if (this.smoothScroll) {
				updateSelection();// 更新当前选项.选中项为目标项
			} else {
				pendingSnap = true;
			}
		} else {
			// 选择较近的转动方向
			boolean isPositive = false;
			// A forward gap under 180 means the target is behind, so the angle decreases; for
			// example, angle 60 and target 51.43 give 8.57, and the angle drops to 57.2.
			if (((angle - targetAngle + 360) % 360) < 180) {
				isPositive = true;
			} else
				isPositive = false;
			if (isPositive) {
				angle += -0.2f * (speed + extraSpeed);
			} else {
				angle += (speed + extraSpeed) * 0.2f;
			}
		}
	}

	/**
	 * 惯性滑动动画,转过一段后复位到就近菜单项
	 * 
	 * @param isPositive
	 *            转动方向,true为角度增大方向
	 */
	private void animateFling(boolean isPositive) {
		// The anchor is the item nearest the touch-down angle, wrapped into [0, 360).
		snapAngle = Math.round(touchDownAngle / anglePerItem) * anglePerItem;
		snapAngle = (snapAngle + 720) % 360;

		// 计算本次惯性转动需要转过的角度
		if (isPositive) {
			// The fling distance is the wrapped way from the release angle back to the anchor. For
			// example, anchor 0 and release 350 give a target of 10 degrees forward before the
			// snap.
			target = snapAngle - touchUpAngle;
			target = (target + 720) % 360;
		} else {
			target = touchUpAngle - snapAngle;
			target = (target + 720) % 360;
		}
		if (isPositive) {
			angle += (speed + extraSpeed) * 0.2f;
		} else {
			angle -= (speed + extraSpeed) * 0.2f;
		}
		progress += (speed + extraSpeed) * 0.2f;
		// Once the distance is covered, the ring snaps to whichever item is now nearest.
		if (progress >= target) {
			progress = 0;
			angle = (angle + 720) % 360;// angle进行修正方式1
			snapAngle = Math.round(angle / anglePerItem) * anglePerItem;
			rotateTowards(snapAngle);
		}
	}

	/**
	 * 持续转动,不复位
	 * 
	 * @param isPositive
	 *            转动方向,true为角度增大方向
	 */
	private void spin(boolean isPositive) {
		// Turns one step per frame without end; only a new touch-down, which sets motionState to
		// 0, stops it.
		if (isPositive) {
			angle += (speed + extraSpeed) * 0.2f;
		} else {
			angle -= (speed + extraSpeed) * 0.2f;
		}
	}

	/**
	 * Finds the front item as itemCount minus the rounded item offset, modulo itemCount. With 7
	 * items, angle 102.86 rounds to 2, which gives slot 5 and itemOrder[5]. A message is sent and
	 * ThemeHelper.selection set only when the id changes.
	 */
	private void updateSelection() {
		// 根据角度获取正前方模型
		selectedId = itemOrder[(itemCount - Math.round(angle / anglePerItem))
				% itemCount];

		if (selectedId != lastSelectedId) {
			Message msg = new Message();
			msg.what = selectedId;
			ThemeHelper.selection = msg.what;
			themeActivity.uiHandler.sendMessage(msg);
		}
		lastSelectedId = selectedId;
	}

	/**
	 * 重置转盘
	 */
	public final void reset() {
		// Setting lastMotionState to 1 keeps the next swipe from building on old fling speed.
		angle = 0;
		motionState = 0;
		extraSpeed = 0;
		lastMotionState = 1;
		updateSelection();// 更新当前选项
		requestRender();
	}

	/**
	 * 切换转盘样式
	 * 
	 * @param mode
	 *            0 为普通样式, 其他为方形样式
	 */
	public final void changeMode(int mode) {
		// Captures the current texture names for deletion in the next onDrawFrame, which runs on
		// the GL thread. It then loads the new meshes and releases the old Mesh objects.
		this.mode = mode;
		needsTextureDelete = true;
		textureIds = new int[] { centerModel.textureId, itemModel.textureId };
		Mesh oldCenterModel = centerModel;
		Mesh oldItemModel = itemModel;
		// Mode 0 selects the round meshes and any other value the square ones; onDrawFrame also
		// shrinks items slightly only in mode 1.
		if (mode == 0) {
			try {
				centerModel = MeshLoader.loadMesh("bolicenter.data", themeActivity);
				itemModel = MeshLoader.loadMesh(modelFiles[itemOrder.length - 4], themeActivity);
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestRender();
		} else {
			try {
				centerModel = MeshLoader.loadMesh("bolicentersquare.data", themeActivity);
				itemModel = MeshLoader.loadMesh(squareModelFiles[itemOrder.length - 4], themeActivity);
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestRender();
		}
		oldCenterModel.release();
		oldItemModel.release();
	}

	/**
	 * Rereads the item order. Only a change in item count swaps the ring mesh and recomputes the
	 * degrees per item and the drag scale. Either way, the ring returns to angle 0 and announces
	 * itemOrder[0], even if it was already selected.
	 */
	public final void reloadItems() {
		SettingsStore store = new SettingsStore(themeActivity);
		itemOrder = store.loadTubiaoOrder();
		if (prevItemCount != itemOrder.length) {
			// The old texture name is deleted later in onSurfaceChanged, on the GL thread.
			oldTextureId = itemModel.textureId;
			textureDirty = true;
			// The old mesh stays drawn until its replacement is loaded, and is released once after.
			Mesh oldItemModel = itemModel;
			try {
				if (store.getBoliType() == 0) {
					itemModel = MeshLoader
							.loadMesh(modelFiles[itemOrder.length - 4], themeActivity);
				} else {
					itemModel = MeshLoader.loadMesh(
							squareModelFiles[itemOrder.length - 4],
							themeActivity);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			oldItemModel.release();
			itemCount = itemOrder.length;
			anglePerItem = (float) 360 / itemCount;
			// Dragging the full view width turns one item; for example, 6 items at width 480 give
			// 60 / 480 = 0.125.
			scale = anglePerItem / viewWidth;
			prevItemCount = itemOrder.length;
		}
		angle = 0;
		motionState = 0;
		extraSpeed = 0;
		lastMotionState = 1;
		selectedId = itemOrder[0];
		Message msg = new Message();
		msg.what = itemOrder[0];
		ThemeHelper.selection = msg.what;
		themeActivity.uiHandler.sendMessage(msg);
		lastSelectedId = selectedId;
		requestRender();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Keeps the angle in range before it feeds the rotation and the slot arithmetic.
		angle = (angle + 720) % 360;// angle进行修正方式2
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glLoadIdentity();
		// The scene sits 65 units in front of the camera and 4.8 down, and the whole ring turns by
		// angle about Y.
		gl.glTranslatef(0.0f, -4.8f, -65.0f);
		gl.glRotatef(angle, 0.0f, 1.0f, 0.0f);
		gl.glPushMatrix();
		gl.glTranslatef(0.0f, -5.10f, 0.0f);
		centerModel.draw(gl);
		// 第一个菜单容器
		for (loopIndex = 0; loopIndex < itemCount; loopIndex++) {
			gl.glPushMatrix();
			// Each container copy is turned to its own slot, anglePerItem apart; mode 1 lifts it
			// slightly and scales it to 0.92.
			gl.glRotatef(loopIndex * anglePerItem, 0.0f, 1.0f, 0.0f);
			if (mode == 1) {
				gl.glTranslatef(0.0f, 0.01f, 0.0f);
				gl.glScalef(0.92f, 0.92f, 0.92f);
			}
			itemModel.draw(gl);
			gl.glPopMatrix();
		}
		// frontIndex - 1 is the slot about half a turn from the one nearest the viewer. With 7
		// items at angle 0, (3 - 0 + 7) % 7 + 1 = 4, which is slot 3 at about 154 degrees. Drawing
		// starts there and alternates outward, so nearer slots are drawn later over farther ones
		// with blending on.
		gl.glPopMatrix();
		// 计算当前正前方模型
		frontIndex = (((itemCount / 2) - Math.round(angle / anglePerItem)
				+ itemCount) % itemCount) + 1;
		// 第二个菜单容器
		for (loopIndex = 0; loopIndex < itemCount; loopIndex++) {
			// 在第四次循环时绘制中间的模型
			if (loopIndex == 3) {
				gl.glPushMatrix();
				// Cancelling the ring angle keeps this mesh from turning with the ring.
				gl.glRotatef(-angle, 0.0f, 1.0f, 0.0f);
				gl.glTranslatef(0.0f, -10.0f, 0.0f);
				gl.glScalef(2.26f, 2.26f, 2.26f);
				headerModel.draw(gl);
				gl.glPopMatrix();
			}
			// For loopIndex 0 to 6, offsets run 0, 1, -1, 2, -2, 3, -3.
			offset = (loopIndex + 1) / 2;
			if ((loopIndex % 2) == 0) {
				offset = -offset;
			}
			// Adding itemCount - 1 before the modulo keeps the slot index non-negative, and
			// itemOrder turns it into a 1-based id for the 0-based models list.
			currentModel = (Mesh) models
					.get(itemOrder[(((frontIndex + offset) + itemCount - 1) % itemCount)] - 1);
			gl.glPushMatrix();
			// 指当前item的前方模型
			gl.glRotatef((((frontIndex + offset) + itemCount - 1) % itemCount)
					* anglePerItem, 0.0f, 1.0f, 0.0f);
			gl.glTranslatef(0.0f, 0.0f, 42.5f); // 相当于半径的距离
			gl.glRotatef(-angle, 0.0f, 1.0f, 0.0f); // 解决每项附图同时旋转问题
			// Undoing both the slot and ring rotations after moving out to the rim leaves each
			// icon on the rim at its original orientation.
			gl.glRotatef(
					-(((frontIndex + offset) + itemCount - 1) % itemCount)
							* anglePerItem, 0.0f, 1.0f, 0.0f);
			gl.glTranslatef(0.0f, -2.4f, 0.0f);
			gl.glScalef(1.3f, 1.3f, 1.3f);
			currentModel.draw(gl);
			gl.glPopMatrix();
		}
		// Per-frame motion step; states 1 to 3 always, and flings when inertiaEnabled is true,
		// eventually land in rotateTowards, which ends continuous rendering.
		switch (motionState) {
			case 1:
				angle = (angle + 720) % 360;// angle进行修正方式3
				snapAngle = Math.round(angle / anglePerItem)
						* anglePerItem;
				rotateTowards(snapAngle);
				break;
			// With 7 items and touch-down at 50, the nearest item is 51.43, so case 2 targets
			// 102.86 and case 3 targets 0.
			case 2:
				// 向左摆正：按下时就近菜单的下一项
				snapAngle = Math.round(touchDownAngle / anglePerItem)
						* anglePerItem + anglePerItem;
				snapAngle = (snapAngle + 720) % 360;
				rotateTowards(snapAngle);
				break;
			case 3:
				// 向右摆正：按下时就近菜单的上一项
				snapAngle = Math.round(touchDownAngle / anglePerItem)
						* anglePerItem - anglePerItem;
				snapAngle = (snapAngle + 720) % 360;
				rotateTowards(snapAngle);
				break;
			case 4:
				// 惯性滑转
				if (inertiaEnabled) {
					animateFling(true);
				}
				// 否则持续转动
				else {
					spin(true);
				}
				break;
			case 5:
				// 惯性滑转
				if (inertiaEnabled) {
					animateFling(false);
				}
				// 否则持续转动
				else {
					spin(false);
				}
				break;
			default:
				break;
		}
		// Deleted here because texture names may only be freed on the GL thread that owns them.
		if (needsTextureDelete) {
			gl.glDeleteTextures(2, textureIds, 0);
			textureIds = null;
			needsTextureDelete = false;
		}
	}

	/**
	 * The GL context can be lost while paused, so each loaded mesh is asked to reload its
	 * textures; the null checks skip meshes that failed to load.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 目录模型Vector
		for (int i = 0; i < models.size(); i++) {
			Mesh model = (Mesh) models.get(i);
			if (model != null) {
				model.reloadTextures();
			}
		}
		if (headerModel != null) {
			headerModel.reloadTextures();
		}
		if (centerModel != null) {
			centerModel.reloadTextures();
		}
		// 转盘item模型
		if (itemModel != null) {
			itemModel.reloadTextures();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (height == 0) {
			height = 1;
		}

		// Get view width and height
		viewWidth = width;
		// The viewport is only the bottom fifth of the surface; a height of 800 gives a 160-pixel
		// strip.
		viewHeight = (int) (0.2 * height);

		// Get motion scale
		scale = anglePerItem / viewWidth;

		gl.glViewport(0, 0, viewWidth, viewHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, 33.0f, (float) viewWidth / viewHeight, 0.1f,
				200.0f);

		// Linear fog from depth 40 to 200 dims the far side of the ring; the density setting
		// applies only to the exponential modes.
		gl.glFogx(GL10.GL_FOG_MODE, fogParams[2]);
		gl.glFogf(GL10.GL_FOG_DENSITY, 0.35f);
		gl.glHint(GL10.GL_FOG_HINT, GL10.GL_DONT_CARE);
		gl.glFogf(GL10.GL_FOG_START, 40.0f);
		gl.glFogf(GL10.GL_FOG_END, 200.0f);
		gl.glEnable(GL10.GL_FOG);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		Log.v("devuser", "onSurfaceChanged");
		// Frees the ring texture replaced in reloadItems, since GL deletes must run on the render
		// thread.
		if (textureDirty) {
			textureDirty = false;
			gl.glDeleteTextures(1, new int[] { oldTextureId }, 0);

		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// A clear color with zero alpha lets the translucent surface show what lies behind it.
		gl.glClearColor(0f, 0f, 0f, 0f);

		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
	}

	/**
	 * 处理转盘的触摸手势
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		boolean handled = true;
		// Handle gesture
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (gesture.onTouchDown(e)) {
					// Touch-down stops any motion and records the angle that cases 2 and 3 and
					// flings measure from.
					motionState = 0;
					angle = (angle + 720) % 360;// angle进行修正方式4
					touchDownAngle = angle;
					break;
				}
				handled = false;
				break;
			case MotionEvent.ACTION_UP:
				if (gesture.onTouchUp(e)) {
					angle = (angle + 720) % 360;// angle进行修正方式5
					touchUpAngle = angle;
					if (gesture.moved) {
						if (!this.smoothScroll) {
							pendingSnap = false;
						}
						// The tracker's gesture code is used directly as the motion state.
						motionState = gesture.gesture;
						progress = 0; // 重置惯性滑转进度:0

						// 如果上次状态是惯性转
						if (lastMotionState == 4) {
							// 连续惯性转|| 向左摆正
							if (gesture.gesture == 2 || gesture.gesture == 4) {
								// After a forward fling, a swipe in the same direction forces
								// another fling and raises extraSpeed. At speed 14 plus the 55
								// cap, each frame turns 13.8 degrees.
								motionState = 4;// 强制用惯性
								if (extraSpeed <= 50) {
									extraSpeed += 5;// 额外速度增加5
								}
							}
							// 反向惯性转 || 向右摆正
							else { // 清理掉额外累计速度
								extraSpeed = 0;
							}
						}
						// 如果上次状态是反向惯性转
						else if (lastMotionState == 5) {
							// 连续惯性转 || 向右摆正
							if (gesture.gesture == 3 || gesture.gesture == 5) {
								motionState = 5;// 强制用反向惯性
								if (extraSpeed <= 50)
									extraSpeed += 5;// 额外速度增加5
							}
							// 反向惯性转 || 向左摆正
							else { // 清理累计速度
								extraSpeed = 0;
							}
						}
						// Saved so the next release can tell whether it continues the same
						// direction.
						lastMotionState = motionState;
					}
					else {
						// A tap with no movement clears accumulated speed and snaps to the nearest
						// item.
						lastMotionState = 0;
						extraSpeed = 0;// 只要是轻触让它转,就没有必要再累计速度了
						motionState = 1;// 转动方式:复位(最近)

						// With smoothScroll off, a tap after the ring has settled commits the
						// selection.
						if (!this.smoothScroll && pendingSnap) {
							updateSelection();
						}

						if (pendingSnap) {
							// Taps alternate while pendingSnap is true. The first tap starts
							// RedrawDelayThread; the next shows fastMenuPopup a quarter of the
							// screen height below center together with dimView.
							if (popupToggle) {
								popupToggle = false;
								new RedrawDelayThread(this).start();
							}
							else {
								popupToggle = true;
								themeActivity.fastMenuPopup.showAtLocation(this,
										Gravity.CENTER,
										0,
										ThemeHelper.screenHeight / 4);
								themeActivity.dimView.setVisibility(View.VISIBLE);
							}
						}
					}
					// Continuous rendering lets onDrawFrame step the motion until rotateTowards
					// switches back to on-demand rendering.
					setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
					break;
				}
				handled = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (gesture.onTouchMove(e)) {
					// Horizontal moves under 0.03 are ignored and trigger no redraw.
					if (gesture.deltaX < 0.03f && gesture.deltaX > -0.03f) {
						break;
					}
					// Converts the drag to degrees using the scale set in onSurfaceChanged or
					// reloadItems.
					angle += gesture.deltaX * scale;
					angle = (angle + 720) % 360;// angle进行修正方式6
					requestRender();
				}
				handled = false;
				break;
			default:
				break;
		}
		return handled;
	}
}
