/*
 * Draws a vertically scrolling list of SMS conversation items kept in a RingList, with fly-in
 * animation, search, and tap-to-compose. The constructor decodes bitmaps, works out the screen and
 * list rectangles, passes them to MessageItem.setup, then fills itemChain through SmsLoader via
 * relayout(3) and starts a 60 ms timer. Touch, scroll, search, reload, onDraw and the background
 * run() are synchronized on the view, so the reload thread and UI-thread calls do not change the
 * list at the same time. Many fields are static and shared by every instance; release() recycles
 * the bitmaps and sets both chains to null.
 */
package com.midero.theme.message;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.midero.theme.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

/**
 * As a Runnable, its run() is the background full reload that relayout starts when SmsLoader sets
 * loadAllSms.
 */
public class MessageListView extends View implements Runnable {
	private Context context;
	private SmsLoader smsLoader;
	/**
	 * Static, so the selected node is shared by every MessageListView and survives until release().
	 */
	public static ListNode selected = null; // 点击的链表节点
	/** 菜单按钮位图 */
	public Bitmap menuBitmap;
	/** 信息列表的项目链表 */
	RingList itemChain;
	/**
	 * Stays true from the first search call until resetSearch; while true, further search calls
	 * filter the saved snapshot instead of taking a new one.
	 */
	public static boolean searching = false; // 是否进入搜索状态
	/**
	 * Overwritten by each constructor call, so all instances share the last screen size measured.
	 */
	private static Rect screenRect; //屏幕矩形
	static Rect listRect; // 信息列表的矩形范围
	/**
	 * Snapshot of itemChain taken on the first search call; each later keystroke filters from it,
	 * so narrowing and widening the keyword both work.
	 */
	private RingList searchChain; // 搜索前的源列表
	public static String searchKeyword; // 搜索关键字
	private final int layoutMode = 1; // 布局模式
	/** 刷新定时器 */
	Timer timer;
	/** 滚动手柄位图 */
	private Bitmap sliderBitmap;
	/**
	 * Static and recycled by release(), which leaves it null for every instance, not only the one
	 * released.
	 */
	private static Bitmap badgeBitmap;
	private static Bitmap itemBg;
	int scrollOffset = -15;
	
	Handler animHandler = new FlyInHandler(this);
	float lastTouchX;
	float slideVelocity;
	
	/**
	 * MessageItem.setup gets the rectangles and bitmaps before relayout(3) loads any item.
	 */
	public MessageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.slideVelocity = 0.0f;
		this.context = context;
		badgeBitmap = decodeBitmap(context, R.drawable.messinfo);
		// 菜单按钮位图
		menuBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.crilemenu);
		// 滚动手柄位图
		sliderBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.mesg_slider);
		itemBg = decodeBitmap(context, R.drawable.item_bg);
		DisplayMetrics metric = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metric);
		screenRect = new Rect(0, 0, metric.widthPixels, metric.heightPixels);
		/** 设置信息项目滚动列表的范围 */
		listRect = new Rect(metric.widthPixels / 30, -metric.heightPixels / 20,
				metric.widthPixels, metric.heightPixels * 23 / 30);
		// listRect spans from 1/30 of the width to the right edge and from 1/20 of the height
		// above the view down to 23/30 of it; on a 480x800 screen that is (16, -40, 480, 613).
		MessageItem.setup(screenRect, listRect, itemBg, badgeBitmap);
		smsLoader = new SmsLoader(context);
		// 初始化信息项目的滚动链表
		itemChain = new RingList();
		// 搜索链表
		searchChain = new RingList();

		// 设置第三种布局模式的位置
		relayout(3);
		// A fresh Timer per view; stopTimer cancels and nulls it, and resetSearch makes a new one.
		timer = new Timer();
		startTimer();
	}
	
	public static Bitmap loadPhoto(Context context) {
		return decodeBitmap(context, R.drawable.photo);
	}
	
	/**
	 * Decodes at full size (inSampleSize 1) as RGB_565, two bytes per pixel with no alpha, marked
	 * purgeable. BitmapFactory returns null if the resource cannot be decoded; a failure while
	 * closing the stream is ignored.
	 */
	public static Bitmap decodeBitmap(Context context, int id) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = 1;
		
		InputStream is = context.getResources().openRawResource(id);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
		}
		return bitmap;
	}
	
	public static Rect getScreenRect() {
		return screenRect;
	}
	
	/** 获取信息列表的Rect */
	public static Rect getListRect() {
		return listRect;
	}
	
	/**
	 * 设置刷新频率
	 */
	private void startTimer() {
		// Runs FlyInTimerTask at once and then every 60 ms, about 16 ticks a second.
		timer.schedule(new FlyInTimerTask(this), 0, 60);
	}

	public final RingList getChain() {
		return itemChain;
	}

	/**
	 * Converts the touch Y from screen to view coordinates by subtracting the view's top on
	 * screen; X is used unchanged. The first item in slots 0 to 8 whose rectangle holds the point
	 * becomes selected, and if it has a number an SMS compose screen opens for it.
	 */
	public final synchronized void handleTouch(float touchX, float touchY) {
		int sz = itemChain.getSize();
		Rect hitRect = new Rect();
		int[] viewCoords = new int[2];
		this.getLocationOnScreen(viewCoords);

		int hitY = (int)touchY - viewCoords[1];
		
		ListNode p = itemChain.header;
		// The header is a sentinel with a null value; start from the first real item.
		if (p.value == null)
		    p = p.next;
		
		for (int i = 0; i < sz; i++) {
			int posn = ((MessageItem) p.value).getIndex();
			if (posn >= 0 && posn <= 8) {
				hitRect = ((MessageItem) p.value).getItemRect();
				// 只判断左边8/9的范围
				hitRect.right = hitRect.left + (hitRect.width() * 8) / 9;

				if (hitRect.contains((int) touchX, hitY)) {
					selected = ((MessageItem) p.value).node;
					// A single space stands for "no number": the item is still selected but
					// nothing is launched.
					if (!((MessageItem) p.value).getNumber().equals(" ")) {
						Log.v("sdf", "进入了短信调整处理");
						Log.v("sdf",
								"选择的短信联系人号码："
										+ ((MessageItem) p.value).getNumber());
						Uri smsUri = Uri.parse("smsto:"
								+ ((MessageItem) p.value).getNumber());
						Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
								smsUri);
						sendIntent.putExtra("sms_body", "");
						context.startActivity(sendIntent);
						return;
					} else {
						Log.v("sdf", "号码为空");
						return;
					}
				}
			}
			p = p.next;
		}
		// end of for loop
	}
	
	/** On a change in the SMS provider: the list is loaded again. */
	public final void handleEvent(int firstSlot) {
		relayout(firstSlot);
	}

	/**
	 * Loads SMS items into itemChain, keeping the selected node and placing items from firstSlot,
	 * then redraws the list area. If the loader asks for a full load, a background thread runs
	 * run().
	 */
	public final synchronized void relayout(int firstSlot) {
		smsLoader.loadSms(itemChain,
				MessageListView.selected, firstSlot);
		invalidate(listRect);
		if (smsLoader.loadAllSms) {
			Log.i("cjw", "已启动线程...");
			// Runs run() to reload the whole list off the UI thread; it holds the view's lock, as
			// the list's users on the UI thread do.
			Thread thread = new Thread(this);
			// Lowest priority so the full reload competes as little as possible with the UI
			// thread.
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
		}
	}

	/**
	 * Rebuilds itemChain with the snapshot items whose title contains chars, placed from slot 3
	 * upward; two matches land in slots 3 and 4. When nothing matches and isComplete is true, the
	 * SMS store is searched instead and a toast reports when that also finds nothing.
	 */
	public final synchronized void search(CharSequence chars, boolean isComplete) {
		searchKeyword = chars.toString();
		if (!searching) {
			searching = true;
			searchChain.clear();

			// 搜索过后，需要把未搜索前的列表作为搜索的源
			ListNode p = itemChain.header.next;
			// The walk ends on returning to the null-valued header, which closes the ring.
			while (p.value != null) {
				searchChain.addLast((MessageItem) p.value);
				p = p.next;
			}
		}

		// 在源链表中搜索
		int posn = 3;
		ListNode p = searchChain.header.next;

		// Filtering reads only from searchChain, so itemChain can be emptied first.
		itemChain.clear();
		while (p.value != null) {
			if (((MessageItem) p.value).getTitle().contains(chars)) {
				((MessageItem) p.value).placeAt(posn);
				itemChain.addLast((MessageItem) p.value);
				posn++;
			}
			p = p.next;
		}
		
		/*
		 * 如果在源链表中搜索不到任何结果，则到数据库文件中去搜索
		 * 如果有搜索结果，则显示结果，
		 * 否则显示提示消息：搜索完毕，没有查找到结果
		 */
		if (itemChain.getSize() == 0) {
		    // The slower store search runs only when the input is complete, not on every
		    // keystroke.
		    if (isComplete) {
		        Log.i("cjw", "listMesg.size() == " + itemChain.getSize()); //打印一下链表长度
			    smsLoader.searchSms(itemChain, chars);
			    posn = 3;
			    p = itemChain.header.next;
			    while (p.value != null) {
			    	((MessageItem) p.value).placeAt(posn);
			    	p = p.next;
			    	posn++;
			    }
			    
			    if (itemChain.getSize() == 0) {
			    	Toast.makeText(context.getApplicationContext(), "搜索完毕，没有结果可显示！",
  								Toast.LENGTH_LONG).show();
			    }
		    }
		}
		
		invalidate(listRect);
	}

	/**
	 * 滚动信息项目列表.
	 * 
	 * @param distance
	 * <br />参数：滚动的像素距离
	 * @param settle
	 * <br />参数：为1时在滚动后把越界的链表拉回中间区间
	 * @return 链表越界并被拉回时返回true
	 */
	public final synchronized boolean scrollChain(float distance, int settle) {
		int posn = 4; // 项目显示在链表中的位置
		if (itemChain != null) {
			// 使信息项目链表滚动distance像素
			ListNode p = itemChain.header.next; // 链表头的下一个节点（首节点）
			int turned = 0;
			// turned keeps only the last item's result.
			while (p.value != null) {
				turned = ((MessageItem) p.value).scrollBy((int) distance);
				p = p.next;
			}
			// 根据当下所在位置重新排列链表中项目的顺序
			p = itemChain.header.next;
			// Indices become consecutive from the first item's index: a first item at 2 with three
			// items gives 2, 3 and 4.
			posn = p.value != null ? ((MessageItem) p.value).getIndex() : 0;
			while (p.value != null) {
				((MessageItem) p.value).setIndex(posn);
				p = p.next;
				posn++;
			}

			/* 以下为动画 */
			if (settle == 1 || turned == 1) {
			    // The first item alone decides the direction, so every item settles the same way.
			    boolean pastHalf = false;
				p = itemChain.header.next;
				if (p.value != null) {
					pastHalf = ((MessageItem) p.value).isPastHalf();
				}
				p = itemChain.header.next;
				while (p.value != null) {
					((MessageItem) p.value).scroll(pastHalf);
					p = p.next;
				}

				if (settle == 1) {
					// On settling the tail is pinned to slot 4 with earlier items at 3, 2, and
					// so on. Otherwise the head is pinned to slot 4 with later items at 5, 6, and
					// so on.
					if (itemChain.header.prev.value != null
							&& ((MessageItem) itemChain.header.prev.value).offsetY < MessageItem.positions[4].y) {
						Log.i("cjw", "链表尾超过最大区间，则要把表尾拉回到中间最大区间");
						p = itemChain.header.prev;
						posn = 4;
						while (p.value != null) {
							((MessageItem) p.value).placeAt(posn);
							p = p.prev;
							posn--;
						}
					} else if (itemChain.header.next.value != null
							&& ((MessageItem) itemChain.header.next.value).offsetY >= MessageItem.positions[4].y) {
						p = itemChain.header.next;
						posn = 4;
						while (p.value != null) {
							((MessageItem) p.value).placeAt(posn);
							p = p.next;
							posn++;
						}
						Log.i("cjw", "链表头超过最大区间，则要把表头拉回到中间最大区间");
					}
				}
			}
			
			// Without settling the bounds are wider, slots 1 and 9. Only crossing them snaps the
			// list back and returns true.
			if (itemChain.header.prev.value != null
					&& ((MessageItem) itemChain.header.prev.value).offsetY < MessageItem.positions[1].y) {
				Log.i("cjw", "链表尾超过最大区间，则要把表尾拉回到中间最大区间");
				p = itemChain.header.prev;
				posn = 4;
				while (p.value != null) {
					((MessageItem) p.value).placeAt(posn);
					p = p.prev;
					posn--;
				}
				return true;
			}

			if (itemChain.header.next.value != null
					&& ((MessageItem) itemChain.header.next.value).offsetY >= MessageItem.positions[9].y) {
				p = itemChain.header.next;
				posn = 4;
				while (p.value != null) {
					((MessageItem) p.value).placeAt(posn);
					p = p.next;
					posn++;
				}
				Log.i("cjw", "链表头超过最大区间，则要把表头拉回到中间最大区间");
				return true;
			}
		}

		return false;
	}
	

	
	/**
	 * Does nothing unless a search is active. Both chains are emptied and the full list is loaded
	 * again from slot 3; a new Timer is made because a cancelled Timer cannot schedule again.
	 */
	public final synchronized void resetSearch() {
		if (searching) {
			searching = false;
			itemChain.clear();
			searchChain.clear();
			// 重新装载列表
			relayout(3);
			scrollOffset = -15;
			timer = new Timer();
			startTimer();
		}
	}
	
	/**
	 * A SQLiteException from the loader is swallowed, leaving the list as it was.
	 */
	public final synchronized void removeDeleted() {
		Log.i("cjw", "检查数据库中已被清空的会话，并在链表中删除");
		ContentResolver resolver = context.getContentResolver();
		try {
			smsLoader.deleteSmsEntry(resolver, null, itemChain,
					selected);
		} catch (SQLiteException SQLiteEx) {

		}
	}
	
	/**
	 * 内存释放.
	 */
	public final synchronized void release() {
		// The timer is cancelled first so no further fly-in ticks are scheduled while bitmaps are
		// being recycled.
		stopTimer();
		
		if (badgeBitmap != null && !badgeBitmap.isRecycled()) {
			badgeBitmap.recycle();
			badgeBitmap = null;
		}

		if (itemBg != null && !itemBg.isRecycled()) {
			itemBg.recycle();
			itemBg = null;
		}

		if (sliderBitmap != null && !sliderBitmap.isRecycled()) {
			sliderBitmap.recycle();
			sliderBitmap = null;
		}
		
		if (menuBitmap != null && !menuBitmap.isRecycled()) {
			menuBitmap.recycle();
			menuBitmap = null;
		}

		if (itemChain != null) {
			Bitmap avatar;
 
			// Avatars of items in both chains are recycled; the isRecycled check skips an item
			// that appears in both.
			ListNode p = itemChain.header.next;
			while (p.value != null) {
				avatar = ((MessageItem) p.value).getAvatar();
				if (avatar != null && !avatar.isRecycled()) {
					avatar.recycle();
				}
				p = p.next;
			}
			
			itemChain.clear();
			// itemChain is null after this, so later drawing, touch or scroll calls would not find
			// a list.
			itemChain = null;
		}

		if (searchChain != null) {
			Bitmap avatar;
 
			ListNode p = searchChain.header.next;
			while (p.value != null) {
				avatar = ((MessageItem) p.value).getAvatar();
				if (avatar != null && !avatar.isRecycled()) {
					avatar.recycle();
				}
				p = p.next;
			}
			
			searchChain.clear();
			searchChain = null;
		}
		
		selected = null;
	}
	
	/**
	 * 停止更新.
	 */
	public final void stopTimer() {
		// Safe to call more than once: the second call finds timer null.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * Draws every item, then the scroll slider at a height proportional to the item in slot 4,
	 * then the menu button.
	 */
	@Override
	protected synchronized void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		// drawRect is the same object as listRect, so these writes also change listRect for
		// hit-testing and invalidation.
		Rect drawRect = listRect;
		drawRect.left = 0;
		drawRect.right = screenRect.right;
		canvas.clipRect(drawRect);
		int y;
		// The slider can move from 0 down to the list bottom minus its own height.
		int sliderRange = MessageListView.listRect.bottom - sliderBitmap.getHeight();
		int size = itemChain.getSize();
		int sliderTop = 0;
		
		for (int i = 0; i < size; i++) {
			((MessageItem) itemChain.getElement(i)).draw(canvas);
			y = ((MessageItem) itemChain.getElement(i)).getIndex();
			if (y == 4) {
				// Slider offset is proportional to the item in slot 4. Example: 20 items, sliderRange
				// 600, slot 4 at i=5 gives 150.
				sliderTop = i * sliderRange / size;
			}
		}
		
		Paint paint = new Paint();
		Paint fadedPaint = new Paint();
		fadedPaint.setAlpha(48);
		Rect sliderSrc = new Rect(0, 0, sliderBitmap.getWidth(), sliderBitmap
				.getHeight());
		// The whole slider bitmap is drawn into a rectangle 1/8 of its width, 5 px from the left,
		// so it is squeezed horizontally.
		Rect sliderDst = new Rect(5, sliderTop, sliderBitmap.getWidth() / 8 + 5, sliderTop
				+ sliderBitmap.getHeight());
		// The slider is drawn opaque only while needsScaleReset is set or a fling runs;
		// otherwise at alpha 48 of 255.
		if (MessageActivity.needsScaleReset || MessageActivity.flingSpeed != 0) {
			canvas.drawBitmap(sliderBitmap, sliderSrc, sliderDst, paint);
		} else {
			canvas.drawBitmap(sliderBitmap, sliderSrc, sliderDst, fadedPaint);
		}
		int[] viewCoords = {0, 0}; // 保存坐标的数组
		this.getLocationOnScreen(viewCoords);  //获得当前View的绝对坐标
		// 右边菜单按钮的纵坐标
		y = (MessageItem.positions[4].y + MessageItem.positions[5].y) / 2;
		// The menu button sits at the right edge, centred vertically between slots 4 and 5.
		canvas.drawBitmap(menuBitmap, screenRect.right - menuBitmap.getWidth(), y - menuBitmap.getHeight() / 2, paint);
	 }
	 
	/**
	 * Runs on the thread started by relayout: every item's name and count are set to "0", the full
	 * list is loaded from slot 3, and a redraw is posted, which may be done off the UI thread.
	 * loadAllSms is cleared so the next relayout does not start another thread; any exception is
	 * printed.
	 */
	@Override
	public synchronized void run() {
		try {
			/* 将所有信息项目的 name count 字段置 0 */
			ListNode p = itemChain.header;
			// Skips the sentinel header, as in handleTouch.
			if (p.value == null)
			    p = p.next;
				
			while (p.value != null) {
			    ((MessageItem) p.value).setName("0");
			    ((MessageItem) p.value).setCount("0");
			    p = p.next;
			}
			
			// 再加载一次全部列表
			itemChain = smsLoader.loadSms(itemChain, selected, 3);
			postInvalidate(listRect.left, listRect.top, listRect.right, listRect.bottom);
			smsLoader.loadAllSms = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
