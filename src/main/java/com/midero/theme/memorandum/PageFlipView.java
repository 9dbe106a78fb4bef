/*
 * Draws memo records as pages and animates a page curl dragged from the bottom-left corner. Each
 * record is rendered into an off-screen bitmap through an inflated layout. onDraw then builds
 * frontBitmap from the current page, the revealed next page, the mirrored back of the curled page
 * and gradient shadows, and copies it to the screen. Touch events and the Scroller move
 * touchPoint. updateCurvePoints derives the crease geometry from that point, and buildPaths turns
 * the geometry into clip paths. MemorandumActivity supplies the list through setMemos and a
 * command code through setPendingCommand, which the next onDraw consumes.
 */
package com.midero.theme.memorandum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.midero.theme.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 实现翻页效果核心的类
 * 
 */

public final class PageFlipView extends View {
	private Context context;
	private Scroller scroller;

	/**
	 * viewWidth and viewHeight stay 0 until the first onDraw reads the real size; renderPage sizes
	 * the page layout from them.
	 */
	private int viewWidth = 0;
	private int viewHeight = 0;
	/**
	 * Ten times the view diagonal, so a rotated shadow strip always runs past the view edge and
	 * only clipping limits it.
	 */
	private float shadowLength;

	private ArrayList memos;
	/**
	 * Index of the page shown; it wraps modulo the list size when pages turn.
	 */
	private int currentIndex = 0;

	// 记录当前页面和下一页面的位图
	private Bitmap currentPageBitmap = null;
	private Bitmap nextPageBitmap = null;
	/**
	 * Off-screen target for each frame; bitmapCanvas draws into it, and it is copied to the screen
	 * at the end of onDraw.
	 */
	private Bitmap frontBitmap;
	private Canvas bitmapCanvas;

	// 各种点坐标
	private PointF touchPoint = new PointF();
	/**
	 * Fixed at (0, viewHeight), the bottom-left corner, on first draw; every other point is
	 * derived from it and touchPoint.
	 */
	private PointF cornerPoint = new PointF();
	private PointF foldPoint = new PointF();
	private PointF pageTopPoint = new PointF();
	private PointF curveControlPoint = new PointF();
	private PointF curveStartPoint = new PointF();
	private PointF curveEndPoint = new PointF();
	private PointF pageBottomPoint = new PointF();
	private PointF bottomControlPoint = new PointF();
	private PointF bottomCurveStartPoint = new PointF();
	private PointF bottomCurveEndPoint = new PointF();

	/**
	 * Straight-line distance from cornerPoint to touchPoint; it sets the shadow widths and the
	 * threshold for turning the page.
	 */
	private float dragDistance;

	/**
	 * Fills a 3x3 graphics Matrix in row-major order. The last 1 keeps it affine, entries 0, 1, 3
	 * and 4 are rewritten each draw, and the rest stay 0.
	 */
	private float[] mirrorMatrixValues = { 0, 0, 0, 0, 0, 0, 0, 0, 1.F };

	// 当前图片的蒙板效果
	private ColorMatrixColorFilter pageColorFilter;

	// 各种描绘的路径
	private Path pageShapePath;
	private Path frontPath;
	private Path foldPath;
	private Path lowerFoldPath;
	private Path curlPath;
	/**
	 * Pixels that foldPoint is pushed out beyond touchPoint, and the half-width of the edge
	 * shadows.
	 */
	private final float shadowOffset = 20.F;

	/**
	 * 翻起页面背面上的阴影
	 */
	private GradientDrawable shadowGradientRightLeft;
	private GradientDrawable shadowGradientLeftRight;

	/**
	 * 露出的下一页上的阴影
	 */
	private GradientDrawable foldGradientRightLeft;
	private GradientDrawable foldGradientLeftRight;

	// 翻起部分边缘的阴影
	private GradientDrawable backGradientLeftRight;
	private GradientDrawable backGradientRightLeft;

	private Paint bitmapPaint;
	private Paint shadowPaint;

	private Matrix pageMatrix;

	// 待处理的命令：1新建，2编辑，3删除，在下一次onDraw时处理
	private int pendingCommand = 0;

	// pageLayout是页面布局文件里的视图
	private RelativeLayout pageLayout;
	private RelativeLayout pageContent;
	private TextView subjectView;
	private TextView placeView;
	private CheckBox allDayCheck;
	private TextView startView;
	private TextView endView;
	private TextView persistView;
	private TextView noteView;

	// 是否还需要生成pageLayout
	private boolean needsPageInflate = true;
	/**
	 * Bitmap creation waits for the first draw because the view has no size in the constructor.
	 */
	private boolean firstDraw = true;

	/**
	 * Writes each line through two points as y = k·x + b and solves kA·x + bA = kB·x + bB. For
	 * (0,0)-(2,2) and (0,2)-(2,0): kA=1, bA=0, kB=-1, bB=2, so x=(2-0)/(1+1)=1 and y=1. A vertical
	 * line or two parallel lines divide by zero, which in float gives Infinity or NaN.
	 */
	private static PointF computeIntersection(PointF p1, PointF p2, PointF p3,
			PointF p4) {
		PointF intersection = new PointF();

		float kA = (p2.y - p1.y) / (p2.x - p1.x);
		// The intercept b = y1 - k·x1, rearranged to (x1·y2 - x2·y1)/(x1 - x2).
		float bA = (p1.x * p2.y - p2.x * p1.y) / (p1.x - p2.x);

		float kB = (p4.y - p3.y) / (p4.x - p3.x);
		float bB = (p3.x * p4.y - p4.x * p3.y) / (p3.x - p4.x);

		intersection.x = (bB - bA) / (kA - kB);
		intersection.y = kA * intersection.x + bA;

		return intersection;
	}

	/**
	 * Fills bitmap with the page for record index. The page layout is inflated once and then
	 * reused: its fields are set, it is laid out at the view size, and only its pageContent child
	 * is drawn on white.
	 */
	private void renderPage(Bitmap bitmap, int index) {
		SimpleDateFormat sdf_longyyyyMMddHHmmss = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		SimpleDateFormat sdf_yyyyMMddHHmmss = new SimpleDateFormat(
				"yyyyMMddHHmmss", Locale.CHINA);
		// 用系统时间代替“现在”的时间
		Date nowDate = new Date(System.currentTimeMillis());

		// -1代表备忘录里无内容，直接呈现白纸以代替之。
		if (index == -1) {
			// A blank white page stands in for an empty list.
			Canvas tmpCanvas = new Canvas(bitmap);
			tmpCanvas.drawColor(Color.WHITE);
			return;
		}

		// 从第二次调用这个函数开始，都不需要再次生成pageLayout布局：
		if (needsPageInflate) {
			// The layout params take viewWidth and viewHeight at inflate time, so the first call
			// with a real index must come after onDraw has set them.
			LayoutInflater pageInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// 用pageLayout代表这个页面上的布局
			pageLayout = (RelativeLayout) pageInflater.inflate(
					R.layout.pagelayout, null);
			pageContent = (RelativeLayout) pageLayout
					.findViewById(R.id.relativeLayoutPage);
			subjectView = (TextView) pageLayout.findViewById(R.id.subjectValue);
			placeView = (TextView) pageLayout.findViewById(R.id.placeValue);
			allDayCheck = (CheckBox) pageLayout
					.findViewById(R.id.typeofmemValue);
			startView = (TextView) pageLayout.findViewById(R.id.startValue);
			endView = (TextView) pageLayout.findViewById(R.id.endValue);
			noteView = (TextView) pageLayout.findViewById(R.id.psValue);
			persistView = (TextView) pageLayout.findViewById(R.id.persistValue);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					viewWidth, viewHeight);
			pageLayout.setLayoutParams(params);
			needsPageInflate = false;
		}

		// 从ArrayList里拿出本页要的记录
		MemorandumRecord memo = ((MemorandumRecord) memos.get(index));
		if (memo.getSubject() != null && !memo.getSubject().equals("")) {
			// Both times are formatted as yyyyMMddHHmmss and parsed to long. Equal-length digit
			// strings in that order compare as numbers in the same order as the times.
			if (Long.parseLong(sdf_yyyyMMddHHmmss.format(Long.valueOf(memo
					.getEndTime()))) < Long
					.parseLong(sdf_longyyyyMMddHHmmss.format(nowDate))) {
				// An expired memo gets a marker after its subject and a red text colour; otherwise
				// the colour is reset to black, because the reused view would keep the last
				// colour.
				subjectView.setText(memo.getSubject() + "(已过期)");
				subjectView.setTextColor(Color.rgb(0xff, 0x5c, 0x5c));
			} else {
				subjectView.setText(memo.getSubject());
				subjectView.setTextColor(Color.BLACK);
			}
		} else {
			subjectView.setText("");
		}
		if (memo.getPlace() != null && memo.getPlace() != "") {
			placeView.setText(memo.getPlace());
		} else {
			placeView.setText("");
		}
		if (memo.isAllDay()) {
			allDayCheck.setChecked(true);
		} else {
			allDayCheck.setChecked(false);
		}

		// The date format uses the device zone. The duration format is fixed to UTC+8, which the
		// 8-hour subtraction below relies on.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日（E）HH："
				+ "mm ", Locale.CHINA);
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH小时mm分钟",
				Locale.CHINA);
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		String durationText = new String();
		startView.setText(dateFormat.format(Long.valueOf(memo.getStartTime())));
		endView.setText(dateFormat.format(Long.valueOf(memo.getEndTime())));
		if (memo.isAllDay()) {
			// An all-day memo always shows a fixed 24-hour duration, whatever its start and end
			// times.
			durationText = "24小时00分钟";
		} else {
			long duration = memo.getEndTime() - memo.getStartTime();

			// 86400000 ms is one day. A 90-minute memo gives 0 here and shows no day part.
			int days = (int) (duration / 86400000L);

			if (days > 0) {
				durationText = String.valueOf(days) + "天";
			}
			// 减去8小时的时区偏移，只格式化时长
			duration = memo.getEndTime() - memo.getStartTime()
					- 28800000L;

			// Only the hour and minute fields print, so whole days drop out. The format's zone is
			// UTC+8 whatever the device's, so a 25-hour span shows as 1天01小时00分钟.
			durationText += timeFormat.format(Long.valueOf(duration));
		}
		persistView.setText(durationText);
		if (memo.getNote() != null && memo.getNote() != "") {
			noteView.setText(memo.getNote());
		} else {
			noteView.setText("");
		}

		// The layout is never attached to a window, so it is measured and laid out by hand at
		// exactly its layout-param size before it can be drawn.
		pageLayout.measure(MeasureSpec.makeMeasureSpec(pageLayout
				.getLayoutParams().width, MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(pageLayout.getLayoutParams().height,
						MeasureSpec.EXACTLY));
		pageLayout.layout(0, 0, pageLayout.getMeasuredWidth(), pageLayout
				.getMeasuredHeight());

		// The canvas is cleared to white first, because the bitmap is reused between pages.
		Canvas tmpCanvas = new Canvas(bitmap);
		tmpCanvas.drawColor(Color.WHITE);
		pageContent.draw(tmpCanvas);
	}

	public PageFlipView(Context c) {
		super(c);
		context = c;
		scroller = new Scroller(c);
		pageShapePath = new Path();
		frontPath = new Path();
		foldPath = new Path();
		lowerFoldPath = new Path();
		curlPath = new Path();

		// 一些渐变的色彩
		int[] shadowGradientColors = { 0xB0B1B1B1, 0xB0E9E9E9, 0xB0919191,
				0xB0FFFFFF, 0xB0919191, 0xB0FFFFFF, 0xB0919191, 0xB0E9E9E9,
				0xB0B1B1B1 };

		// The nine translucent grey bands give the back of the lifted page a banded sheen. The
		// RIGHT_LEFT and LEFT_RIGHT copies let drawShadow pick a direction.
		shadowGradientRightLeft = new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT, shadowGradientColors);
		shadowGradientRightLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		shadowGradientLeftRight = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT, shadowGradientColors);
		shadowGradientLeftRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		// Opaque dark fading to clear; used for the shadow cast on the revealed next page.
		int[] foldGradientColors = { 0xff111111, 0x00111111 };
		foldGradientRightLeft = new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT, foldGradientColors);
		foldGradientRightLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		foldGradientLeftRight = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT, foldGradientColors);
		foldGradientLeftRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		// Half-transparent grey fading to clear, for the narrow shadows along the fold edges.
		int[] backGradientColors = { 0x80AAAAAA, 0x00AAAAAA };
		backGradientLeftRight = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT, backGradientColors);
		backGradientLeftRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		backGradientRightLeft = new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT, backGradientColors);
		backGradientRightLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		ColorMatrix tmpMatrix = new ColorMatrix();
		// Each colour channel becomes 0.55·c + 80 and alpha becomes 0.2·a, so the back of the
		// curled page is drawn pale and mostly transparent.
		tmpMatrix.set(new float[] { .55F, 0, 0, 0, 80.0F, 0, .55F, 0, 0, 80.0F,
				0, 0, .55F, 0, 80.0F, 0, 0, 0, 0.2F, 0 });
		pageColorFilter = new ColorMatrixColorFilter(tmpMatrix);

		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		shadowPaint = new Paint();
		shadowPaint.setStyle(Paint.Style.FILL);

		pageMatrix = new Matrix();
	}

	/**
	 * 当前页的序号，没有记录时为-1
	 */
	public final long getCurrentIndex() {
		// A single record always reports 0, whatever currentIndex holds.
		if (memos == null || memos.size() == 0) {
			return -1;
		}
		if (memos.size() == 1) {
			return 0;
		}

		return currentIndex;
	}

	public final void setPendingCommand(int i) {
		pendingCommand = i;
	}

	/**
	 * Keeps the caller's list reference without copying it, so changes the activity makes to that
	 * list are seen here.
	 */
	public final void setMemos(ArrayList list) {
		memos = list;
	}

	/**
	 * 动画循环，直到找到预设的点
	 */
	@Override
	public final void computeScroll() {
		super.computeScroll();
		// computeScrollOffset stays true while the turn animation runs. Each frame moves
		// touchPoint along the scroll, and postInvalidate keeps the frames coming until it ends.
		if (scroller.computeScrollOffset()) {
			touchPoint.x = scroller.getCurrX();
			touchPoint.y = scroller.getCurrY();
			postInvalidate();
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		if (firstDraw) {
			viewWidth = this.getWidth();
			viewHeight = this.getHeight();

			frontBitmap = Bitmap.createBitmap(viewWidth, viewHeight,
					Config.ARGB_8888);
			currentPageBitmap = Bitmap.createBitmap(viewWidth, viewHeight,
					Config.ARGB_8888);
			nextPageBitmap = Bitmap.createBitmap(viewWidth, viewHeight,
					Config.ARGB_8888);

			bitmapCanvas = new Canvas(frontBitmap);

			// Math.hypot gives the diagonal; for 480×800 it is about 933, so shadowLength is about
			// 9330.
			shadowLength = 10.0F * (float) Math.hypot(viewWidth, viewHeight);

			// 从左下角开始翻动，所以角落点要锁定
			cornerPoint.x = 0;
			cornerPoint.y = viewHeight;
			touchPoint.x = 0;
			touchPoint.y = viewHeight;

			// Renders both pages to match the list size: none, one (both bitmaps show it) or two
			// or more (the current page and the one after it).
			if (memos == null || memos.size() == 0) {
				currentIndex = -1;
				renderPage(currentPageBitmap, -1);
				renderPage(nextPageBitmap, -1);
			} else if (memos.size() == 1) {
				currentIndex = 0;
				renderPage(currentPageBitmap, 0);
				renderPage(nextPageBitmap, 0);
			} else if (memos.size() >= 2) {
				currentIndex = 0;
				renderPage(currentPageBitmap, 0);
				renderPage(nextPageBitmap, 1);
			}
			firstDraw = false;
		}

		// Each command resets touchPoint to the corner, so the page shows flat, re-renders pages
		// for the new list state and is cleared so it runs once.
		switch (pendingCommand) {
		case 1:
			touchPoint.x = 0;
			touchPoint.y = viewHeight;

			if (memos == null || memos.size() == 0) {
				currentIndex = -1;
				renderPage(currentPageBitmap, -1);
				renderPage(nextPageBitmap, -1);
			} else if (memos.size() == 1) {
				currentIndex = 0;
				renderPage(currentPageBitmap, 0);
				renderPage(nextPageBitmap, 0);
			}
			pendingCommand = 0;
			break;
		case 2:
			touchPoint.x = 0;
			touchPoint.y = viewHeight;

			// With more than one record, only the current page is re-rendered; the next-page
			// bitmap stays as it was.
			if (memos.size() == 1) {
				currentIndex = 0;
				renderPage(currentPageBitmap, 0);
				renderPage(nextPageBitmap, 0);
			} else {
				renderPage(currentPageBitmap, currentIndex);
			}
			pendingCommand = 0;
			break;
		case 3:
			touchPoint.x = 0;
			touchPoint.y = viewHeight;

			if (memos == null || memos.size() == 0) {
				currentIndex = -1;
				renderPage(currentPageBitmap, -1);
				renderPage(nextPageBitmap, -1);
			} else if (memos.size() == 1) {
				currentIndex = 0;
				renderPage(currentPageBitmap, 0);
				renderPage(nextPageBitmap, 0);
			} else {
				// The list may have shrunk after a delete, so the index is wrapped back into
				// range. Index 4 with 4 records left becomes 0.
				currentIndex %= memos.size();
				renderPage(currentPageBitmap, currentIndex);
				renderPage(nextPageBitmap, (currentIndex + 1) % memos.size());
			}
			pendingCommand = 0;
			break;
		default:
			break;
		}

		// A one-pixel window treats touchPoint as still at the corner. The reset to corner + 0.09
		// in onTouchEvent falls inside it, so a released drag shows the flat page.
		if ((touchPoint.x >= -1 && touchPoint.x <= 1 && touchPoint.y >= viewHeight - 1 && touchPoint.y <= viewHeight + 1)) {

			// 触屏点还在角落上，没有翻页，只画当前页
			updateCurvePoints();
			buildPaths();

			canvas.save();
			// The same 230 alpha is used on the curl path at the end, so the page looks the same
			// at rest and while turning.
			bitmapPaint.setAlpha(230);
			canvas.drawBitmap(currentPageBitmap, 0, 0, bitmapPaint);
			canvas.restore();
			return;
		} else {
			updateCurvePoints();
			buildPaths();
		}

		// 处理好了坐标，接下来是依据图形意义的正式绘制了
		this.bitmapCanvas.drawColor(Color.WHITE);

		/**
		 * 绘制翻起部分以外的当前页面
		 */
		Canvas currPageCanvas = this.bitmapCanvas;
		currPageCanvas.save();
		// With a full-view clip, XOR with pageShapePath leaves everything except the lifted
		// region, so the unmoved part of the current page is drawn.
		currPageCanvas.clipPath(pageShapePath, Region.Op.XOR);
		currPageCanvas.drawBitmap(currentPageBitmap, 0, 0, null);
		currPageCanvas.restore();

		/**
		 * 接下来是绘制露出的下一页及其阴影
		 */
		Canvas nextPageCanvas = this.bitmapCanvas;
		nextPageCanvas.save();
		nextPageCanvas.clipPath(pageShapePath);
		// Intersecting pageShapePath with frontPath keeps the part of the lifted region between
		// the corner and the line through the two curve midpoints; the next page shows there.
		nextPageCanvas.clipPath(frontPath, Region.Op.INTERSECT);
		nextPageCanvas.drawBitmap(nextPageBitmap, 0, 0, null);

		// Compares the crease slope between its two control points with the view's height/width.
		// The answer decides which end anchors the shadow and its direction.
		if (((cornerPoint.y - bottomControlPoint.y) / (curveControlPoint.x - cornerPoint.x)) > ((float) viewHeight / viewWidth)) {
			drawShadow(nextPageCanvas, pageBottomPoint, pageTopPoint, dragDistance
					/( 4.0F), false, foldGradientRightLeft,
					foldGradientLeftRight);
		} else {
			drawShadow(nextPageCanvas, pageTopPoint, pageBottomPoint, dragDistance
					/ (4.0F), true, foldGradientRightLeft, foldGradientLeftRight);
		}
		nextPageCanvas.restore();

		/**
		 * 绘制折角处的阴影
		 */
		Canvas backPageCanvas = this.bitmapCanvas;
		backPageCanvas.save();
		// Outside the lifted region and inside the upper fold triangle, the edge shadow is drawn
		// along curveControlPoint to foldPoint; the lower fold gets the same treatment next.
		backPageCanvas.clipPath(pageShapePath, Region.Op.XOR);
		backPageCanvas.clipPath(foldPath, Region.Op.INTERSECT);
		drawShadow(backPageCanvas, curveControlPoint, foldPoint, shadowOffset, false, backGradientRightLeft, backGradientLeftRight);
		backPageCanvas.restore();
		backPageCanvas.save();
		backPageCanvas.clipPath(pageShapePath, Region.Op.XOR);
		backPageCanvas.clipPath(lowerFoldPath, Region.Op.INTERSECT);
		drawShadow(backPageCanvas, bottomControlPoint, foldPoint, shadowOffset, true, backGradientRightLeft, backGradientLeftRight);
		backPageCanvas.restore();

		/**
		 * 揭开的部分书纸，即翻出去的那页
		 */
		Canvas curlPageCanvas = this.bitmapCanvas;
		curlPageCanvas.save();
		curlPageCanvas.clipPath(pageShapePath);
		curlPageCanvas.clipPath(curlPath, Region.Op.INTERSECT);
		// The colour filter stays on shadowPaint only for the mirrored bitmap and is removed right
		// after.
		shadowPaint.setColorFilter(pageColorFilter);
		
		// This mirrors the current page across the crease. Translating by curveControlPoint before
		// and after puts the mirror axis through that point. With creaseCos=1 and
		// creaseSin=0 the values become [1,0;0,-1], a flip in y.
		float creaseLength = (float) Math.hypot(cornerPoint.x - curveControlPoint.x,
				bottomControlPoint.y - cornerPoint.y);

		// The unit direction of the crease, from curveControlPoint toward cornerPoint and
		// bottomControlPoint, feeds the reflection matrix.
		float creaseCos = (cornerPoint.x - curveControlPoint.x) / creaseLength;

		float creaseSin = (bottomControlPoint.y - cornerPoint.y) / creaseLength;

		// 以折痕为轴的镜像矩阵
		mirrorMatrixValues[0] = 1.0F - 2.0F * creaseSin * creaseSin;
		mirrorMatrixValues[1] = 2.0F * creaseSin * creaseCos;
		mirrorMatrixValues[3] = mirrorMatrixValues[1];
		mirrorMatrixValues[4] = 1.0F - 2.0F * creaseCos * creaseCos;

		pageMatrix.reset();
		pageMatrix.setValues(mirrorMatrixValues);
		// preTranslate moves the crease point to the origin before the reflection, and
		// postTranslate moves it back after.
		pageMatrix.preTranslate(-curveControlPoint.x, -curveControlPoint.y);
		pageMatrix.postTranslate(curveControlPoint.x, curveControlPoint.y);
		curlPageCanvas.drawBitmap(currentPageBitmap, pageMatrix, shadowPaint);

		shadowPaint.setColorFilter(null);
		if (((cornerPoint.y - bottomControlPoint.y) / (curveControlPoint.x - cornerPoint.x))
				> ((float) viewHeight / viewWidth)) {
			drawShadow(curlPageCanvas, bottomCurveStartPoint, curveStartPoint,
					dragDistance / 2.0F, false, shadowGradientRightLeft,
					shadowGradientLeftRight);
		} else {
			drawShadow(curlPageCanvas, curveStartPoint, bottomCurveStartPoint,
					dragDistance / 2.0F, true, shadowGradientRightLeft,
					shadowGradientLeftRight);
		}

		curlPageCanvas.restore();

		// frontBitmap is complete only after all layers are drawn, so the copy to the screen must
		// come last.
		bitmapPaint.setAlpha(230);
		canvas.drawBitmap(frontBitmap, 0, 0, bitmapPaint);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Touch handling assumes setMemos has already given a list.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 翻页动画未结束时按下：页面还没翻出屏幕就退回上一页，再停止动画
			if (!scroller.isFinished()) {
				if (scroller.getCurrY() > 0 && memos.size() >= 2) {
					currentIndex--;
					// Adding the size before the modulo keeps the index non-negative: with 5
					// records, 0 - 1 becomes (-1+5)%5 = 4.
					currentIndex = (currentIndex + memos.size())
							% memos.size();
				}
					
				scroller.abortAnimation();
			}

			// Re-renders both bitmaps from the possibly corrected index before the new drag
			// starts.
			if (memos.size() >= 2) {
				renderPage(currentPageBitmap, currentIndex);
				renderPage(nextPageBitmap, (currentIndex + 1) % memos.size());
			}
			touchPoint.x = event.getX();
			touchPoint.y = event.getY();
			postInvalidate();
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			touchPoint.x = event.getX();
			touchPoint.y = event.getY();
			postInvalidate();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// 拖动距离超过半个宽度就翻到下一页，否则复位
			boolean turnPage = dragDistance > viewWidth / 2;
			// viewWidth / 2 is integer division: for width 480 a drag longer than 240 px turns the
			// page.
			if (turnPage) {
				// 把翻起的角滑到屏幕上方之外
				int dX = (int) (1 - touchPoint.x);
				int dY = (int) (viewHeight * (-1) - touchPoint.y);
				scroller.startScroll((int) touchPoint.x, (int) touchPoint.y, dX,
						dY, 3600);
				// The index advances as soon as the finger lifts, while the animation still shows
				// the old page lifting away; the ACTION_DOWN branch undoes this if a new touch
				// interrupts.
				if (memos.size() >= 2) {
					currentIndex++;
					currentIndex = currentIndex % memos.size();
				}
			} else {
				// Snaps back without animation; 0.09 lands inside the corner window in onDraw.
				touchPoint
						.set(cornerPoint.x + 0.09F, cornerPoint.y + 0.09F);
			}
			postInvalidate();
		}

		return true;
	}

	// 几种路径
	
	// 构造翻页用到的图形路径
	private void buildPaths(){
		// Reads the points set by updateCurvePoints, so that method must run first each frame.
		// pageShapePath outlines the whole lifted region: two quadratic curves joined through
		// touchPoint, then closed at the corner.
		pageShapePath.reset();
		pageShapePath.moveTo(pageTopPoint.x, pageTopPoint.y);
		pageShapePath.quadTo(curveControlPoint.x,
				curveControlPoint.y,
				curveEndPoint.x,
				curveEndPoint.y);
		pageShapePath.lineTo(this.touchPoint.x,
				this.touchPoint.y);
		pageShapePath.lineTo(bottomCurveEndPoint.x,
				bottomCurveEndPoint.y);
		
		pageShapePath.quadTo(bottomControlPoint.x,
				bottomControlPoint.y,
				pageBottomPoint.x,
				pageBottomPoint.y);
		pageShapePath.lineTo(cornerPoint.x, cornerPoint.y);
		pageShapePath.close();
		
		// Polygon from the corner to the two curve midpoints; used with pageShapePath to clip the
		// revealed next page.
		frontPath.reset();
		frontPath.moveTo(pageTopPoint.x, this.pageTopPoint.y);
		frontPath.lineTo(curveStartPoint.x,
				this.curveStartPoint.y);

		frontPath.lineTo(bottomCurveStartPoint.x,bottomCurveStartPoint.y);
		frontPath.lineTo(pageBottomPoint.x,pageBottomPoint.y);
		frontPath.lineTo(this.cornerPoint.x,
				this.cornerPoint.y);
		frontPath.close();
		
		// Triangle from foldPoint around touchPoint to the upper control point, clipping the edge
		// shadow on that side.
		foldPath.reset();
		foldPath.moveTo(foldPoint.x, foldPoint.y);
		foldPath.lineTo(touchPoint.x, touchPoint.y);
		foldPath.lineTo(curveControlPoint.x,	curveControlPoint.y);
		foldPath.lineTo(pageTopPoint.x, pageTopPoint.y);
		foldPath.close();
		
		lowerFoldPath = new Path();
		lowerFoldPath.reset();
		lowerFoldPath.moveTo(foldPoint.x, foldPoint.y);
		lowerFoldPath.lineTo(touchPoint.x,
				touchPoint.y);
		lowerFoldPath.lineTo(bottomControlPoint.x,
				bottomControlPoint.y);

		lowerFoldPath.lineTo(pageBottomPoint.x,
				pageBottomPoint.y);
		lowerFoldPath.close();

		// Polygon bounded by the two curve midpoints and touchPoint; the mirrored back of the page
		// is drawn inside it.
		curlPath = new Path();
		curlPath.reset();
		curlPath.moveTo(bottomCurveStartPoint.x, bottomCurveStartPoint.y);

		curlPath.lineTo(curveStartPoint.x, curveStartPoint.y);
		curlPath.lineTo(curveEndPoint.x, curveEndPoint.y);
		curlPath.lineTo(touchPoint.x, touchPoint.y);
		curlPath.lineTo(bottomCurveEndPoint.x, bottomCurveEndPoint.y);
		curlPath.close();
	}

	// 找出所有点：从手指位置touchPoint开始
	private void updateCurvePoints() {
		// The crease is the perpendicular bisector of cornerPoint–touchPoint. With corner (0,800)
		// and touch (400,600), the midpoint is (200,700). The bisector meets x=0 at
		// bottomControlPoint (0,300) and y=800 at curveControlPoint (250,800); both lie 500 and
		// 250 px from the corner and from the touch.
		PointF crease = new PointF();
		crease.x = (touchPoint.x + cornerPoint.x) / 2;
		crease.y = (touchPoint.y + cornerPoint.y) / 2;

		bottomControlPoint.x = cornerPoint.x;
		// Moves along the bisector, whose slope is -dx/dy, from the midpoint to x = cornerPoint.x.
		// A touch at the corner's y divides by zero here.
		bottomControlPoint.y = crease.y - (touchPoint.x - cornerPoint.x)
				/ (touchPoint.y - cornerPoint.y)
				* (bottomControlPoint.x - crease.x);

		curveControlPoint.y = cornerPoint.y;
		// The same bisector is solved for x at y = cornerPoint.y, using the touch-to-corner slope
		// dy/dx.
		curveControlPoint.x = crease.x - ((curveControlPoint.y - crease.y))
				* ((cornerPoint.y - touchPoint.y) / (cornerPoint.x - touchPoint.x));

		// pageTopPoint and pageBottomPoint extend each control point half again beyond it, away
		// from the corner. In the example they come out at (375,800) and (0,50).
		pageTopPoint.y = cornerPoint.y;
		pageTopPoint.x = curveControlPoint.x - (cornerPoint.x - curveControlPoint.x) / 2;

		pageBottomPoint.x = cornerPoint.x;
		pageBottomPoint.y = bottomControlPoint.y
				- (cornerPoint.y - bottomControlPoint.y) / 2;

		dragDistance = (float) Math.hypot((touchPoint.x - cornerPoint.x),
				(cornerPoint.y - touchPoint.y));

		// curveEndPoint and bottomCurveEndPoint are replaced by new objects each call, where the
		// line from touchPoint through each control point meets the pageTopPoint–pageBottomPoint
		// line.
		curveEndPoint = computeIntersection(touchPoint,
				curveControlPoint,
				pageTopPoint,
				pageBottomPoint);

		bottomCurveEndPoint = computeIntersection(touchPoint,
				bottomControlPoint,
				pageTopPoint,
				pageBottomPoint);

		// (P0 + 2·P1 + P2)/4 is the point at t = 0.5 on the quadratic curve from pageTopPoint
		// through curveControlPoint to curveEndPoint; the bottom curve gets the same next.
		curveStartPoint.x = (pageTopPoint.x + 2 * curveControlPoint.x + curveEndPoint.x) / 4;
		curveStartPoint.y = (pageTopPoint.y + 2 * curveControlPoint.y + curveEndPoint.y) / 4;

		bottomCurveStartPoint.x = (pageBottomPoint.x + 2
				* bottomControlPoint.x + bottomCurveEndPoint.x) / 4;

		bottomCurveStartPoint.y = (pageBottomPoint.y + 2
				* bottomControlPoint.y + bottomCurveEndPoint.y) / 4;

		// Lengths of the two fold edges from touchPoint, used to make unit vectors.
		double k1 = Math.hypot((touchPoint.x - curveControlPoint.x),
				(touchPoint.y - curveControlPoint.y));

		double k2 = Math.hypot((touchPoint.x - bottomControlPoint.x),
				(touchPoint.y - bottomControlPoint.y));

		// Pushes touchPoint outward by shadowOffset along each unit fold edge, away from its
		// control point, so the fold shadows reach past the tip.
		foldPoint.x = (float) (touchPoint.x
				+ ((touchPoint.x - curveControlPoint.x) * shadowOffset) / k1 + ((touchPoint.x - bottomControlPoint.x) * shadowOffset)
				/ k2);

		foldPoint.y = (float) (touchPoint.y
				+ ((touchPoint.y - curveControlPoint.y) * shadowOffset) / k1 + ((touchPoint.y - bottomControlPoint.y) * shadowOffset)
				/ k2);
	}

	// 阴影

	private void drawShadow(Canvas canvas, PointF point1, PointF point2,
			float offset, boolean positive, GradientDrawable shadowDrawableRL,
			GradientDrawable shadowDrawableLR) {

		// 旋转角度以保证正确贴边出影子:
		Float degree = (float) Math.toDegrees(Math.atan2(
				-(point1.y - point2.y), point1.x - point2.x));

		// atan2 with y negated gives the angle of point2→point1 in usual math orientation.
		// Rotating by -(90 + angle) about point2 makes that segment point along the canvas's +y
		// axis.
		Float tangDegree = Float.valueOf(90.0F + degree.floatValue());
		// The rotation is not undone here, so every caller wraps the call in save and restore.
		canvas.rotate(-tangDegree.floatValue(), point2.x, point2.y);

		// The strip is 2·offset wide, centred on point2, and runs shadowLength down the rotated
		// axis; the active clip trims it to the right region.
		Rect localRect = new Rect((int) (point2.x - offset),
				(int) (point2.y), (int) (point2.x + offset),
				(int) (point2.y + shadowLength));
		
		// positive picks the RIGHT_LEFT gradient, otherwise LEFT_RIGHT, so the dark edge falls on
		// the side the caller needs.
		if (positive) {
			shadowDrawableRL.setBounds(localRect);
			shadowDrawableRL.draw(canvas);
		} else {
			shadowDrawableLR.setBounds(localRect);
			shadowDrawableLR.draw(canvas);
		}
	}
}
