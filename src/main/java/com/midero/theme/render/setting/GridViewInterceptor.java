/*
 * A GridView that lets the user drag icon tiles, reorder them and drop them on a remove zone. On
 * touch down, onInterceptTouchEvent hides the pressed tile and puts a bitmap copy of it in its own
 * WindowManager window; onTouchEvent then moves that window with the finger and, on release,
 * removes it, reports the start and drop positions to the ItemMoveListener and, if the finger lies
 * over the activity's removeZone, deletes the dragged entry from the IconOrderAdapter. Dragging
 * happens only once setMoveListener has been called, and the context must be a
 * TuBiaoZengShanActivity, because removeZone is read through a cast.
 */
package com.midero.theme.render.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

public class GridViewInterceptor extends GridView {
	
	
	/** 从GridView中分离出来的View，它是紧跟着手指移动的 */
	private ImageView dragView;
	/** 拖动时背景颜色 */
	private int dragBackground = Color.TRANSPARENT;
	/** 当前拖动到GridView 中的item 的引用 */
	private View dragItemView;
	/** 手指按下时，手指的X坐标与dragView的左边缘的偏移量 */
    private int touchOffsetX;
    /** 手指按下时，手指的Y坐标与dragView的上边缘的偏移量 */
    private int touchOffsetY;
    /** 手指按下时，GridView左边缘与屏幕左边缘的偏移量 */
    private int rawOffsetX;
    /** 手指按下时，GridView上边缘与屏幕上边缘的偏移量 */
    private int rawOffsetY;
    /** dragView的WindowManager.LayoutParams参数 */
    private WindowManager.LayoutParams layoutParams;
    /** dragView在GridView中的Position*/
    private int startPosition;
    /** dragView当前置入的位置*/
    private int currentPosition;
    /** windowManager管理器 */
    private WindowManager windowManager;
    /**
     * Bitmap shown in the floating drag image; it is recycled when the image is removed.
     */
    private Bitmap dragBitmap;
    /**
     * Stays null until setMoveListener is called; while it is null, both touch handlers fall
     * through to the plain GridView behaviour.
     */
    private ItemMoveListener moveListener;
	/**
	 * Kept to reach the TuBiaoZengShanActivity removeZone; the casts fail for any other context
	 * type.
	 */
	private Context context;
	
	public GridViewInterceptor(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GridViewInterceptor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	
	/**
	 * 从界面上面移动拖动镜像
	 */
	private void clearDragView() {
		// Removes the floating image from the window manager before dropping the reference, so a
		// later drag never leaves an orphaned window; the bitmap is recycled only after the image
		// stops showing it.
		if (dragView!=null) {
			WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(dragView);
			dragView.setImageDrawable(null);
			dragView = null;
		}
		if (dragBitmap!=null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
	}

	public final void setMoveListener(ItemMoveListener listener) {
		moveListener = listener;
	}

	/**
	 * Starts a drag on ACTION_DOWN over any tile except the trailing 添加 tile; every other action
	 * goes to the default GridView handling.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(moveListener!=null){
			switch(ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				int x = (int)ev.getX();
				int y = (int)ev.getY();
				int pos = pointToPosition(x, y);
				
				
				// INVALID_POSITION means no item under the finger. The last adapter item is the fixed
				// "添加" tile and can't be dragged.
				if(pos != INVALID_POSITION && pos != getAdapter().getCount() - 1)
				{
					//显示垃圾箱
					if(getAdapter().getCount()>5){
						((TuBiaoZengShanActivity)context).removeZone.setVisibility(View.VISIBLE);
					}
				
					// Child views are indexed from the first visible position, so the adapter
					// position is shifted by getFirstVisiblePosition.
					View item = getChildAt(pos-getFirstVisiblePosition());
					touchOffsetY = y - item.getTop();
	                touchOffsetX = x - item.getLeft();
	                // The raw minus the local coordinate is the grid's own screen offset; adding
	                // it later places the floating window in screen coordinates.
	                rawOffsetY = (int)ev.getRawY() - y;
	                rawOffsetX = (int)ev.getRawX() - x;
					dragItemView = getChildAt(pos - getFirstVisiblePosition());
					// The drag starts only when x falls strictly inside the tile's horizontal
					// bounds.
					if (dragItemView.getLeft()<x && x<dragItemView.getRight()) {
						item.setDrawingCacheEnabled(true);
						// The real tile is hidden so that only the floating copy appears to move.
						item.setVisibility(View.INVISIBLE);
						//drag the view
						Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
						// Any leftover image from an earlier drag is removed before a new one is
						// added.
						clearDragView();
						layoutParams = new WindowManager.LayoutParams();
						layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
						// With x 120, a tile left edge of 100 and a raw x of 150, touchOffsetX is
						// 20 and rawOffsetX is 30, so the window's x is 120 - 20 + 30 = 130, the
						// tile's left edge on screen.
						layoutParams.x = x - touchOffsetX + rawOffsetX;
		                layoutParams.y = y - touchOffsetY + rawOffsetY;
		                layoutParams.height = dragItemView.getHeight();
		                layoutParams.width = dragItemView.getWidth();
		                // FLAG_NOT_TOUCHABLE lets touches pass through the floating window to the
		                // views below it.
		                layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
	                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
	                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
	                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		                layoutParams.format = PixelFormat.TRANSLUCENT;
		                layoutParams.windowAnimations = 0;
		                
		                ImageView iv = new ImageView(getContext());
		                iv.setBackgroundColor(dragBackground);
		                iv.setImageBitmap(bitmap);
		                dragBitmap = bitmap;
		                windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
						windowManager.addView(iv, layoutParams);
						dragView = iv;
						currentPosition = pos;
		                startPosition = currentPosition;
		                // Returning false leaves the event to normal dispatch; the non-null
		                // dragView is what makes onTouchEvent take over later events.
		                return false;
					}
					// Reached only when x lies outside the tile, so no drag is active.
					dragView = null;
				}
				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		// Acts only while a drag image exists, that is, after a drag started in
		// onInterceptTouchEvent.
		if(moveListener!=null && dragView!=null){
			switch(ev.getAction()){
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				int x = (int)ev.getX();
				int y = (int)ev.getY();
				
				// Keeps the finger at the same offset within the floating image as at touch down.
				layoutParams.y = y - touchOffsetY + rawOffsetY;
                layoutParams.x = x - touchOffsetX + rawOffsetX;
                layoutParams.alpha = 1.0f;
                windowManager.updateViewLayout(dragView, layoutParams);
                return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				//隐藏垃圾箱
				((TuBiaoZengShanActivity)context).removeZone.setVisibility(View.INVISIBLE);

				
				//删除图标镜像
				clearDragView();
				
				if(moveListener!=null){
					// The drop position is recomputed from the release point, and onMove is
					// skipped when the finger is over no tile or over the 添加 tile.
					if(currentPosition >= 0 && currentPosition < getCount()){
						int p = pointToPosition((int)ev.getX(), (int)ev.getY());
						currentPosition = p;
						if (p != INVALID_POSITION && p != getAdapter().getCount() - 1) {//  判断是不是最后的“添加”键
							moveListener.onMove(startPosition, currentPosition);
						}
					}
				}
				
				//判断是否将图标拖入到删除区域
				int x1 = (int)ev.getX();
				int y1 = (int)ev.getY();
				// The touch point is shifted by the grid's left and top before it is compared with
				// the remove zone's bounds.
				if(
				  (x1 + getLeft() < ((TuBiaoZengShanActivity)context).removeZone.getRight()) &&
                  (x1 + getLeft() > ((TuBiaoZengShanActivity)context).removeZone.getLeft())   &&
                  (y1 + getTop() < ((TuBiaoZengShanActivity)context).removeZone.getBottom()) &&
                  (y1 + getTop() > ((TuBiaoZengShanActivity)context).removeZone.getTop())){
					  //图标数量大于5时可以删除
					  if(getAdapter().getCount()>5){
						  IconOrderAdapter adapter = (IconOrderAdapter) getAdapter();
						  adapter.shownItems.remove(startPosition);
						  adapter.notifyDataSetChanged();
					  }
				  }
				
				//刷新图标的顺序排列
				setAdapter(getAdapter());
				return true;
			}
			
			// All other actions are consumed while a drag is active.
			return true;
			
		}
		return super.onTouchEvent(ev);
	}
}
