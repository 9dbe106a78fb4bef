/*
 * Draws an animated weather scene together with a bitmap clock and date. A background thread posts
 * a message whose what is 12 to the activity's messageHandler every 100 ms, and each time onDraw
 * runs it paints the current frame and then advances the animation state. updateWeather turns a
 * numeric weather code from weatherData, or a type queued in ThemeHelper.pendingWeatherType, into
 * one of twelve weatherType values. When that type changes, it loads the bitmaps the type needs
 * and recycles the frames of the other types. Screen size comes from ThemeHelper during
 * construction, and releaseBitmaps stops the posting loop and frees the bitmaps once the view is
 * no longer drawn.
 */
package com.midero.theme.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.midero.theme.R;
import com.midero.theme.dialog.ThemeHelper;

import java.util.Calendar;
import java.util.Random;

public class TweenView extends View implements Runnable{
	private Bitmap colonBitmap;  //时间
	private Bitmap dateSeparator;
	/**
	 * Panel drawn behind the clock on every frame. The two variants below are drawn only when the
	 * temperature text is shown and the current temperature parses to zero or less.
	 */
	private Bitmap timeGlass;
	private Bitmap timeGlassSmall;
	private Bitmap timeGlassLarge;
	/**
	 * Index 0 to 11 into weatherNames, chosen in updateWeather; onDraw picks both the weather
	 * layer and the animation step from it.
	 */
	private int weatherType = 0; //天气类型
	
	/**
	 * Runs the run loop below; it is started in the constructor and dropped in releaseBitmaps.
	 */
	private Thread thread = null;
			
	WeatherActivity activity = null;
	/**
	 * Particle slots of 80 entries each (birds have 5), filled in updateWeather and placed one at
	 * a time by the spawn logic at the end of onDraw.
	 */
	private ScrollBitmap[] rainDrops = null; //雨滴
	private ScrollBitmap[] snowFlakes = null; //雪花
	private ScrollBitmap[] birds = null;   //小鸟
	private ScrollBitmap[] hailStones = null;  //冰雹

	/**
	 * Source bitmaps shared by the particles of one weather type. The arrays are allocated once
	 * and refilled on later visits to the type; their bitmaps are recycled when another type is
	 * chosen.
	 */
	private Bitmap[] rainFrames = null;
	private Bitmap[] snowFrames = null;
	private Bitmap[] sunFrames = null;
	private Bitmap[] birdFrames = null;
	private Bitmap[] hailFrames = null;
	private Bitmap fogBitmap = null;
	
	private Bitmap cloudBitmap = null;
	/**
	 * Two x offsets kept one screen width apart (they start at 0 and -screenWidth), so two copies
	 * of the cloud or fog bitmap cover the strip while both move right.
	 */
	private int cloudOffsetA = 0;
	private int cloudOffsetB = 0;
	private Bitmap sunBitmap = null;
	private Bitmap moonBitmap = null;
	/**
	 * True while the current hour counts as day; it decides whether the sun or the moon bitmap is
	 * drawn and rotated.
	 */
	private boolean isDay = false;
	/**
	 * How many particle slots have been placed since the last change of weather type.
	 * updateWeather resets it to 0, and onDraw raises it by one per spawn until the array is full.
	 */
	private int spawnCount = 0;  //天气数量
	/**
	 * Time in milliseconds of the last spawn; each type's spawn step waits a fixed interval
	 * measured from this value.
	 */
	private Long lastSpawnTime = 0L;
	private Random random = new Random();
	/**
	 * Cycles through sunFrames when drawn; used by types 0 and 11.
	 */
	private FrameAnimation sunAnimation = null;
	
	/**
	 * Indexed by decimal digit value, so each character of a time string minus '0' selects its
	 * bitmap.
	 */
	private Bitmap [] largeDigits = new Bitmap[10]; //时间数字
	private Bitmap [] smallDigits = new Bitmap[10]; //日期数字
	private Bitmap[] weekdayIcons = new Bitmap[7]; 
	private Bitmap backgroundBitmap = null;
	/**
	 * Index 0 holds week7 because onDraw uses Calendar.DAY_OF_WEEK minus 1, which is 0 for SUNDAY
	 * and 6 for SATURDAY.
	 */
	private int [] weekIconIds = 
	{
		R.drawable.week7, 
		R.drawable.week1,		
		R.drawable.week2,
		R.drawable.week3,
		R.drawable.week4,
		R.drawable.week5,
		R.drawable.week6
	};  
	
	/**
	 * Copied from ThemeHelper in the constructor and used for every layout computation, so
	 * ThemeHelper must hold the real size before this view is created.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Source of city, temperatures and weather code; updateWeather reads it whenever no refresh is
	 * pending, so it must be set by then.
	 */
	WeatherInfo weatherData = null;
	private String cityName = null;
	/**
	 * Kept as a string for drawing, but onDraw also parses it as an integer, so it must hold a
	 * plain whole number while the text is shown.
	 */
	private String currentTemp = null;
	private String tempHigh = null;
	private String tempLow = null;
	private String weatherCode = null;
	/**
	 * Names drawn under the city; the order must match the weatherType numbers assigned in
	 * updateWeather.
	 */
	private String[] weatherNames =
	{
		"雷",
		"雨夹雪",
		"小雨",
		"小雪",
		"冰雹",
		"雾",
		"多云",
		"晴",
		"大雨",
		"大雪",
		"晴转多云",
		"雷阵雨"
	};
	
	private Paint textPaint = new Paint();
	/**
	 * False while updateWeather rebuilds the state and true once it finishes; onDraw draws weather
	 * layers and text only while it is true.
	 */
	boolean dataLoaded = false;
	
	/**
	 * X position of the colon. Hour digits are laid out to its left and minutes, month and day
	 * relative to it.
	 */
	private float centerX = 0; //时间居中
	/**
	 * One twentieth of the screen height, the vertical unit for the clock and the text; for a
	 * height of 800 it is 40.
	 */
	private float unitSize = 0;
	private Matrix transformMatrix = null;
	/**
	 * Rotation in degrees applied to the sun or moon; types 7 and 10 add 1 per frame and a change
	 * of type resets it to 0.
	 */
	private float sunRotation = 0;
		
	/**
	 * While true, onDraw skips the temperature text and the extra cold-weather panels.
	 */
	boolean textHidden = true;
	boolean wifiOn = false;
	boolean mobileDataOn = false;
	boolean refreshing = false;
	/**
	 * Loop condition of run; releaseBitmaps clears it to end the posting thread.
	 */
	boolean running = false;

	/**
	 * Starts at -1, which no weather type uses, so the first updateWeather always loads bitmaps.
	 */
	private int lastWeatherType = -1;  //天气类型
	/**
	 * Time in milliseconds when onDraw last served a refresh request; 0 means no request is
	 * pending revert.
	 */
	private long previewStartTime = 0;
	
	/**
	 * The context must be a WeatherActivity, since the cast throws ClassCastException otherwise.
	 * The view loads its bitmaps and starts the posting thread before the constructor returns.
	 */
	public TweenView(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		this.activity = (WeatherActivity)context;
		
		// Shares the activity with ThemeHelper, whose loadBitmap calls here also receive this
		// activity.
		ThemeHelper.activity = this.activity;
		screenWidth = ThemeHelper.screenWidth;
		screenHeight = ThemeHelper.screenHeight;
		
		// Bitmaps are decoded before the thread starts, so onDraw never sees the digit and panel
		// bitmaps unset.
		loadBitmaps();
		startThread();
	}
	
	/**
	 * Decodes the clock, date and panel bitmaps, scales the panels for the screen width and
	 * derives the layout units. It runs once from the constructor.
	 */
	private void loadBitmaps()
	{
		//load big digits
		for (int i = 0; i < 10; ++i)
		{
			// Relies on time_0 to time_9 having consecutive resource ids, so time_0 + i is the
			// bitmap for digit i; lock_num1_0 below is used the same way.
			largeDigits[i] = BitmapFactory.decodeResource(this.getResources(), R.drawable.time_0 + i);
		}

		//load small digits
		for (int i = 0; i < 10; ++i)
		{
			smallDigits[i] = BitmapFactory.decodeResource(this.getResources(), R.drawable.lock_num1_0 + i);
		}

		//load weekdays
		for (int i = 0; i < 7; ++i)
		{
			// Follows weekIconIds, so entry 0 is the Sunday icon used when DAY_OF_WEEK minus 1 is
			// 0.
			weekdayIcons[i] = BitmapFactory.decodeResource(this.getResources(), weekIconIds[i]);
		}
		
		colonBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.time);
		dateSeparator = BitmapFactory.decodeResource(this.getResources(), R.drawable.datebar);
		timeGlass = BitmapFactory.decodeResource(this.getResources(), R.drawable.time_glass);
		timeGlassSmall = BitmapFactory.decodeResource(this.getResources(), R.drawable.time_glass3);
		timeGlassLarge = BitmapFactory.decodeResource(this.getResources(), R.drawable.time_glass4);
		backgroundBitmap = ThemeHelper.loadBitmap(activity, R.drawable.jw_1); //加载时间背景
		
		// On screens wider than 480 pixels all three panels are scaled to fixed sizes; on narrower
		// ones only the small panel is, to 450 by 168, and the others keep their decoded size.
		if (screenWidth > 480) //屏幕宽度大于480
		{
			if (timeGlass != null)
			{
				timeGlass = ThemeHelper.scaleBitmap(timeGlass, 510, 182);
			}
			if (timeGlassSmall != null)
			{
				timeGlassSmall = ThemeHelper.scaleBitmap(timeGlassSmall, 550, 220);
			}
			if (timeGlassLarge != null)
			{
				timeGlassLarge = ThemeHelper.scaleBitmap(timeGlassLarge, 600, 219);
			}
		}
		else
		{
			if (timeGlassSmall != null)
			{
				timeGlassSmall = ThemeHelper.scaleBitmap(timeGlassSmall, 450, 168);
			}
		}
		
		// Computed in ints before becoming a float. A 480-wide screen and a 40-wide colon give
		// (480 - 40) / 2 = 220. colonBitmap must have decoded, or this throws.
		centerX = (screenWidth - colonBitmap.getWidth()) / 2;
		// Integer division: a height of 810 gives 40, not 40.5.
		unitSize = screenHeight / 20;
		
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(18);
		
		// Seeds the spawn clock, so the first particle waits one spawn interval measured from
		// construction.
		lastSpawnTime = System.currentTimeMillis(); //当前毫秒数 
	}
	
	
	//启动线程
	public final void startThread()
	{
		this.running = true;
		this.thread = new Thread(this);
		this.thread.setPriority(Thread.NORM_PRIORITY + 1);
		this.thread.start();
	}
	
	//开始刷新
	public final void refreshAsync(int mode)
	{
		new RefreshThread(this,mode).start();
	}
	
	//更新天气
	public final void updateWeather()
	{ 
		dataLoaded = false;
		// With no pending request the type comes from weatherData's code; otherwise the queued
		// type is used and the request is consumed.
		if (!ThemeHelper.refreshRequested)
		{
			if (!dataLoaded)
			{
				// onDraw prints the city name above the weather name.
				cityName = weatherData.getCityName(); //城市名
				currentTemp = weatherData.getTemperature(); //当前温度
				tempHigh = weatherData.getTemperatureHigh(); //高温  
				tempLow = weatherData.getTemperatureLow(); //低温 
				weatherCode = weatherData.getCode();  //天气类型代号
				
				//转换成对应天气类型
				int weatherCodeInt = Integer.parseInt(weatherCode);
				if (weatherCodeInt == 0 || 
					weatherCodeInt == 1 || 
					weatherCodeInt == 2 || 
					weatherCodeInt == 3 || 
					weatherCodeInt == 4 ||
					weatherCodeInt == 37 ||
					weatherCodeInt == 38 ||
					weatherCodeInt == 39)
				{
			        weatherType = 0;  //雷
				}
				else if (weatherCodeInt == 5 || 
						 weatherCodeInt == 6 || 
						 weatherCodeInt == 7 ||
						 weatherCodeInt == 8 ||
						 weatherCodeInt == 10 ||
						 weatherCodeInt == 18)
				{
					weatherType = 1;  //雨夹雪
				}
				else if (weatherCodeInt == 9 || 
						 weatherCodeInt == 11 || 
						 weatherCodeInt == 12)
				{
			        weatherType = 2; //小雨
				}
				else if (weatherCodeInt == 13 || 
						 weatherCodeInt == 14 || //小雪
						 weatherCodeInt == 15 ||
						 weatherCodeInt == 16 ||
						 weatherCodeInt == 46)
				{
			        weatherType = 3;  
				}
				else if (weatherCodeInt == 17 || 
						 weatherCodeInt == 35)  
				{
					weatherType = 4;  //冰雹
				}
				else if (weatherCodeInt == 19 || 
						 weatherCodeInt == 20 ||
						 weatherCodeInt == 21 || 
						 weatherCodeInt == 22)
				{
			        weatherType = 5; //雾
				}
				else if(weatherCodeInt == 23 || 
						weatherCodeInt == 24 ||  //阴天
						weatherCodeInt == 25 ||
						weatherCodeInt == 26 ||
						weatherCodeInt == 27 ||
						weatherCodeInt == 28 ||
						weatherCodeInt == 29 ||
						weatherCodeInt == 30)
				{			
			        weatherType = 6;  
				}
				else if(weatherCodeInt == 31 || 
						weatherCodeInt == 32 || //晴
						weatherCodeInt == 33 ||
						weatherCodeInt == 34 ||
						weatherCodeInt == 36)
				{			
                    weatherType = 7; 
				}
				else if (weatherCodeInt == 40)
				{			
					weatherType = 8; //大雨
				}
				else if (weatherCodeInt == 41 || 
						 weatherCodeInt == 42 || 
						 weatherCodeInt == 43)
				{
					weatherType = 9;  //大雪
				}
				else if (weatherCodeInt == 44)
				{					
					weatherType = 10;  //晴转多云
				}
				else if (weatherCodeInt == 45 || 
						 weatherCodeInt == 46 || 
						 weatherCodeInt == 47)
				{
					weatherType = 11; //雷阵雨
				}
				// The code has been converted, so the string is cleared; onDraw only uses
				// weatherType from here on.
				weatherCode = null;
			}
		}
		else
		{ 
			// Clearing the flag stops onDraw from calling this method again on the next frame for
			// the same request.
			weatherType = ThemeHelper.pendingWeatherType;
			ThemeHelper.refreshRequested = false;
		}
		
		// Setup runs only on a change of type; calling again with the same type keeps the
		// particles, spawnCount and cloud offsets as they are.
		if (lastWeatherType != weatherType)
		{
			Random rnd = this.random;
			if (weatherType == 0)
			{ 
				this.spawnCount = 0;
				if (this.cloudBitmap == null)
				{
					// The cloud is loaded once and shared by every cloudy type, then scaled to the
					// screen width at its own height so the two offset copies tile the width.
					this.cloudBitmap = ThemeHelper.loadBitmap(this.activity, R.drawable.cloud); //加载背景云图
					if (this.cloudBitmap != null)
					{
						this.cloudBitmap = ThemeHelper.scaleBitmap(this.cloudBitmap, this.screenWidth, this.cloudBitmap.getHeight());
					}
				}
				
				this.cloudOffsetA = 0;  
				this.cloudOffsetB = -this.screenWidth; //云的偏移
				
				if (this.sunFrames == null)
				{ 
					this.sunFrames = new Bitmap[6];
				}
				// The frames are reloaded into the existing array on each visit, so a
				// FrameAnimation built on an earlier visit sees the new bitmaps through the same
				// array.
				for (int i = 0; i < 6; ++i)
				{
					this.sunFrames[i] = ThemeHelper.loadBitmap(this.activity, R.drawable.sun0 + i); //加载太阳图
				}
				
				if (this.sunAnimation == null)
				{
					// Built only once, on whichever of types 0 and 11 runs first, and kept across
					// later type changes.
					this.sunAnimation = new FrameAnimation(this.sunFrames); //太阳永动图 
				}
				
				// The frame bitmaps of types not in use are recycled only when their particle
				// array exists. The frame arrays stay allocated and are refilled when their type
				// returns.
				if (this.rainDrops != null)  //雨滴
				{
					for (Bitmap b: this.rainFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}
				
				if (this.snowFlakes != null) //雪花
				{
					for (Bitmap b: this.snowFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}

				if (this.hailStones != null) //冰雹
				{
					for (Bitmap b: this.hailFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}

				// Recycles the sun if it exists, otherwise the moon. The field keeps the recycled
				// bitmap, which the day and night step in onDraw detects through isRecycled and
				// reloads.
				if (this.sunBitmap != null || this.moonBitmap != null)
				{
					if (this.sunBitmap != null)
					{
						this.sunBitmap.recycle();
					}
					else
					{
						this.moonBitmap.recycle();
					}
					this.sunRotation = 0;
				}
			}
			else if (weatherType == 1) //雨夹雪
			{
				// Sleet uses both rain and snow. Their 80-slot particle arrays are created
				// together with the frame arrays, the first time those are null.
				this.spawnCount = 0;
				
				if (this.rainFrames == null)
				{
					this.rainFrames = new Bitmap[3];
					this.rainDrops = new ScrollBitmap[80]; //雨滴
				}
				
				if (this.snowFrames == null)
				{ 
					this.snowFrames = new Bitmap[3];
					this.snowFlakes = new ScrollBitmap[80]; //雪花
				}
				
				for (int i = 0; i < 3; ++i)
				{
					this.rainFrames[i] = ThemeHelper.loadBitmap(this.activity, R.drawable.rain_0 + i); //加载雨图
					this.snowFrames[i] = ThemeHelper.loadBitmap(this.activity, R.drawable.snow_0 + i); //加载雪图
				}
				
				for (int i = 0; i < 80; ++i)
				{
					if (rnd != null)
					{
						// The remainder can be negative, so abs keeps the index in 0 to 2. For
						// example, nextInt() returning -7 gives -7 % 3 = -1, which becomes frame
						// 1.
						int j = Math.abs(rnd.nextInt() % 3);
						if (this.rainFrames[j] != null)
						{
							this.rainDrops[i] = new ScrollBitmap(this.rainFrames[j], false);
							// Rain falls 20 per step and snow 5; the spawn step in onDraw sets the
							// same speeds again when it places each particle.
							this.rainDrops[i].stepY = 20; //雨滴y坐标
						}
						if (this.snowFrames[j] != null)
						{
							this.snowFlakes[i] = new ScrollBitmap(this.snowFrames[j], false);
							this.snowFlakes[i].stepY = 5;//雪花y坐标
						}
					}
				}
				
				if (this.cloudBitmap == null) //背景云图
				{
					this.cloudBitmap = ThemeHelper.loadBitmap(this.activity, R.drawable.cloud);
					if (this.cloudBitmap != null)
					{ 
						this.cloudBitmap = ThemeHelper.scaleBitmap(this.cloudBitmap, this.screenWidth, this.cloudBitmap.getHeight());
					}
				}
				
				this.cloudOffsetA = 0;
				this.cloudOffsetB = -this.screenWidth;
				
				if (this.sunFrames != null)
				{
					for (Bitmap b: this.sunFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}
	            
				if (this.hailStones != null)
				{
					for (Bitmap b: this.hailFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}
	            
				if (this.sunBitmap != null || this.moonBitmap != null)
				{
					if (this.sunBitmap != null)
					{
						this.sunBitmap.recycle();
					}
					else
					{
						this.moonBitmap.recycle();
					}
					this.sunRotation = 0;
				} 
			}
			else if (weatherType == 2) //小雨
			{
				// Light rain: loads the three rain frames, gives every slot a random frame with a
				// fall step of 20, and ensures the cloud layer exists.
				this.spawnCount = 0;
				
				if (this.rainFrames == null)
				{ 
					this.rainFrames = new Bitmap[3];
				}
				for (int i = 0; i < 3; ++i)
				{
					this.rainFrames[i] = ThemeHelper.loadBitmap(this.activity, R.drawable.rain_0 + i); //加载雨滴
				}
				
				if (this.rainDrops == null)
				{
					this.rainDrops = new ScrollBitmap[80];
				}
				for (int i = 0; i < 80; ++i)
				{
					if (rnd != null)
					{
						int j = Math.abs(rnd.nextInt() % 3);
						if (this.rainFrames[j] != null)
						{
							this.rainDrops[i] = new ScrollBitmap(this.rainFrames[j], false);
							this.rainDrops[i].stepY = 20;
						}
					}
				}
				
				if (this.cloudBitmap == null)
				{
					this.cloudBitmap = ThemeHelper.loadBitmap(this.activity, R.drawable.cloud); //加载背景云图
					if (this.cloudBitmap != null)
					{
						this.cloudBitmap = ThemeHelper.scaleBitmap(this.cloudBitmap, this.screenWidth, this.cloudBitmap.getHeight());
					}
				}
				
				this.cloudOffsetA = 0;
				this.cloudOffsetB = -this.screenWidth;
				
				if (this.sunFrames != null)
				{
					for (Bitmap b: this.sunFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}
	            
				if (this.snowFlakes != null)
				{
					for (Bitmap b: this.snowFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}
	            
				if (this.hailStones != null)
				{
					for (Bitmap b: this.hailFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}
	            
				if (this.sunBitmap != null || this.moonBitmap != null)
				{
					if (this.sunBitmap != null)
					{
						this.sunBitmap.recycle();
					}
					else
					{
						this.moonBitmap.recycle();
					}
					this.sunRotation = 0;
				} 
			}
			else if (weatherType == 3) //小雪
			{
				// Light snow: three snow frames, 80 flakes falling 5 per step, under the shared
				// cloud layer.
				this.spawnCount = 0;
				
				if (this.snowFrames == null)
				{
					this.snowFrames = new Bitmap[3];
				}
				for (int i = 0; i < 3; ++i)
				{
					this.snowFrames[i] = ThemeHelper.loadBitmap(this.activity, R.drawable.snow_0 + i); //加载雪花图
				}
				
				if (this.snowFlakes == null)
				{ 
					this.snowFlakes = new ScrollBitmap[80]; //雪花
				}
				for (int i = 0; i < 80; ++i)
				{
					if (rnd != null)
					{
						int j = Math.abs(rnd.nextInt() % 3);
						if (this.snowFrames[j] != null)
						{
							this.snowFlakes[i] = new ScrollBitmap(this.snowFrames[j], false);
							this.snowFlakes[i].stepY = 5;
						}
					}
				}
				
				if (this.cloudBitmap == null)
				{ 
					this.cloudBitmap = ThemeHelper.loadBitmap(this.activity, R.drawable.cloud);//加载背景云图
					if (this.cloudBitmap != null)
					{
						this.cloudBitmap = ThemeHelper.scaleBitmap(this.cloudBitmap, this.screenWidth, this.cloudBitmap.getHeight());
					}
				}
				
				this.cloudOffsetA = 0;
				this.cloudOffsetB = -this.screenWidth;
				
				if (this.rainDrops != null)
				{
					for (Bitmap b : this.rainFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}

				if (this.sunFrames != null)
				{
					for (Bitmap b : this.sunFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}

				if (this.hailStones != null)
				{
					for (Bitmap b : this.hailFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}

				if (this.sunBitmap != null || this.moonBitmap != null)
				{
					if (this.sunBitmap != null)
					{
						this.sunBitmap.recycle();
					}
					else
					{
						this.moonBitmap.recycle();
					}
					this.sunRotation = 0;
				}
			}
			else if (weatherType == 4) //冰雹
			{
				// Hail uses two frames, so the random index below is taken modulo 2.
				this.spawnCount = 0;
				
				if (this.hailFrames == null) //冰雹图
				{ 
					this.hailFrames = new Bitmap[2];
					this.hailStones = new ScrollBitmap[80];
				}
				
				for (int i = 0; i < 2; ++i)
				{
					this.hailFrames[i] = ThemeHelper.loadBitmap(this.activity, R.drawable.hail_0 + i);
				}
				
				for (int i = 0; i < 80; ++i)
				{
					if (rnd != null)
					{
						int j = Math.abs(rnd.nextInt() % 2);
						if (this.hailFrames[j] != null)
						{
							this.hailStones[i] = new ScrollBitmap(this.hailFrames[j], false);
							this.hailStones[i].stepY = 20;
						} 
					}
				}
				
				if (this.cloudBitmap == null)
				{ 
					this.cloudBitmap = ThemeHelper.loadBitmap(this.activity, R.drawable.cloud);//加载背景云图
					if (this.cloudBitmap != null)
					{ 
						this.cloudBitmap = ThemeHelper.scaleBitmap(this.cloudBitmap, this.screenWidth, this.cloudBitmap.getHeight());
					}
				}
				
				this.cloudOffsetA = 0;
				this.cloudOffsetB = -this.screenWidth;
				
				if (this.rainDrops != null)
				{
					for (Bitmap b : this.rainFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}

				if (this.snowFlakes != null)
				{
					for (Bitmap b : this.snowFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}

				if (this.sunFrames != null)
				{
					for (Bitmap b : this.sunFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}

				if (this.sunBitmap != null || this.moonBitmap != null)
				{
					if (this.sunBitmap != null)
					{
						this.sunBitmap.recycle();
					}
					else
					{
						this.moonBitmap.recycle();
					}
					this.sunRotation = 0;
				}
			}
			else if (weatherType == 5) //雾 
			{
				// Fog scales its bitmap to the full screen and reuses the cloud offsets, which
				// onDraw moves 5 per frame for this type.
				this.spawnCount = 0;
				
				if (this.fogBitmap == null)
				{
					this.fogBitmap = ThemeHelper.loadBitmap(this.activity, R.drawable.fog);//加载雾图
					if (this.fogBitmap != null)
					{
						this.fogBitmap = ThemeHelper.scaleBitmap(this.fogBitmap, this.screenWidth, this.screenHeight);
					}
				}
				
				this.cloudOffsetA = 0;
				this.cloudOffsetB = -this.screenWidth;
			
				if (this.rainDrops != null)
				{
					for (Bitmap b : this.rainFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}
				
				if (this.snowFlakes != null)
				{
					for (Bitmap b : this.snowFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}
				
				if (this.hailStones != null)
				{
					for (Bitmap b : this.hailFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}
				
				// Among the weather types, only fog recycles the bird frames; the other types
				// leave them loaded.
				if (this.birds != null)
				{
					for (Bitmap b : this.birdFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}
				
				if (this.sunFrames != null)
				{
					for (Bitmap b : this.sunFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}

				if (this.sunBitmap != null || this.moonBitmap != null)
				{
					if (this.sunBitmap != null)
					{
						this.sunBitmap.recycle();
					}
					else
					{
						this.moonBitmap.recycle();
					}
					this.sunRotation = 0;
				}
			}
			else if (weatherType == 6) //阴天
			{
				// Cloudy shows 5 birds chosen from 4 frames, each moving 3 per step along x. There
				// is no cloud layer for this type.
				this.spawnCount = 0;
				
				if (this.birdFrames == null) //鸟图
				{
					this.birdFrames = new Bitmap[4];
				}
				
				for (int i = 0; i < 4; ++i)
				{
					this.birdFrames[i] = ThemeHelper.loadBitmap(this.activity, R.drawable.bird_0 + i);
				}
				
				if (this.birds == null)
				{
					this.birds = new ScrollBitmap[5];
				}
				
				for (int i = 0; i < 5; ++i)
				{
					if (rnd != null)
					{
						int j = Math.abs(rnd.nextInt() % 4);
						if (this.birdFrames[j] != null)
						{
							this.birds[i] = new ScrollBitmap(this.birdFrames[j], true);
							this.birds[i].stepX = 3;
						} 
					}
				}
				
				if (this.rainDrops != null)
				{
					for (Bitmap b : this.rainFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}
				
				if (this.snowFlakes != null)
				{
					for (Bitmap b : this.snowFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}
				
				if (this.hailStones != null)
				{
					for (Bitmap b : this.hailFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}
				
				
				if (this.sunFrames != null)
				{
					for (Bitmap b : this.sunFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}
				
				if (this.sunBitmap != null || this.moonBitmap != null)
				{
					if (this.sunBitmap != null)
					{
						this.sunBitmap.recycle();
					}
					else
					{
						this.moonBitmap.recycle();
					}
					this.sunRotation = 0;
				}
			}
			else if (weatherType == 7) //晴
			{
				// At 18:00 or later the moon is loaded, otherwise the sun. Between 00:00 and 06:59
				// this picks the sun, but the day and night step in the same onDraw then sets
				// isDay false and loads the moon.
				this.spawnCount = 0;
				this.sunRotation = 0;
				
				Calendar cal = Calendar.getInstance();
				int currentHour = cal.get(Calendar.HOUR_OF_DAY);
				if (currentHour >= 18)
				{
					this.isDay = false; //晚上
					this.moonBitmap = ThemeHelper.loadBitmap(this.activity, R.drawable.moon);
				}
				else
				{
					this.isDay = true;  //白天
					this.sunBitmap = ThemeHelper.loadBitmap(this.activity, R.drawable.sun);
				}
				
				// Created once and reset on every frame before the translate and rotate are
				// applied.
				if (this.transformMatrix == null)
				{
					this.transformMatrix = new Matrix();
				}
				
				if (this.birdFrames == null)
				{
					this.birdFrames = new Bitmap[4];
				}
				
				for (int i = 0; i < 4; ++i)
				{
					this.birdFrames[i] = ThemeHelper.loadBitmap(this.activity, R.drawable.bird_0 + i);
				}
				
				if (this.birds == null)
				{
					this.birds = new ScrollBitmap[5];
				}
				
				for (int i = 0; i < 5; ++i)
				{
					if (rnd != null)
					{
						int j = Math.abs(rnd.nextInt() % 4);
						if (this.birdFrames[j] != null)
						{
							this.birds[i] = new ScrollBitmap(this.birdFrames[j], true);
							this.birds[i].stepX = 3;
						} 
					}
				}
				
				if (this.rainDrops != null)
				{
					for (Bitmap b : this.rainFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}
				
				if (this.snowFlakes != null)
				{
					for (Bitmap b : this.snowFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}
	            
				if (this.hailStones != null)
				{
					for (Bitmap b : this.hailFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}
				
				if (this.sunFrames != null)
				{
					for (Bitmap b : this.sunFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}
			}
			else if (weatherType == 8) //大雨
			{
				// Heavy rain sets up the same drops and clouds as light rain; the two differ only
				// in the spawn interval used in onDraw.
				this.spawnCount = 0;
				
				if (this.rainFrames == null) //雨滴图
				{ 
					this.rainFrames = new Bitmap[3];
				} 
				for (int i = 0; i < 3; ++i)
				{
					this.rainFrames[i] = ThemeHelper.loadBitmap(this.activity, R.drawable.rain_0 + i);
				}

				if (this.rainDrops == null)
				{
					this.rainDrops = new ScrollBitmap[80];
				}
				
				for (int i = 0; i < 80; ++i)
				{
					if (rnd != null)
					{
						int j = Math.abs(rnd.nextInt() % 3);
						if (this.rainFrames[j] != null)
						{
							this.rainDrops[i] = new ScrollBitmap(this.rainFrames[j], false);
							this.rainDrops[i].stepY = 20;
						}
					}
				}
				
				if (this.cloudBitmap == null)
				{ 
					this.cloudBitmap = ThemeHelper.loadBitmap(this.activity, R.drawable.cloud); //加载背景云朵图
					if (this.cloudBitmap != null)
					{
						this.cloudBitmap = ThemeHelper.scaleBitmap(this.cloudBitmap, this.screenWidth, this.cloudBitmap.getHeight());
					}
				}
				
				this.cloudOffsetA = 0;
				this.cloudOffsetB = -this.screenWidth;
				
				if (this.sunFrames != null)
				{
					for (Bitmap b : this.sunFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}

				if (this.snowFlakes != null)
				{
					for (Bitmap b : this.snowFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}

				if (this.hailStones != null)
				{
					for (Bitmap b : this.hailFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}
				
				if (this.sunBitmap != null || this.moonBitmap != null)
				{
					if (this.sunBitmap != null)
					{
						this.sunBitmap.recycle();
					}
					else
					{
						this.moonBitmap.recycle();
					}
					this.sunRotation = 0;
				}
			}
			else if (weatherType == 9) //大雪
			{
				// Heavy snow matches light snow here; onDraw spawns its flakes every 150 ms
				// instead of every 200 ms.
				this.spawnCount = 0;
				
				if (this.snowFrames == null)
				{
					this.snowFrames = new Bitmap[3];
				}
				for (int i = 0; i < 3; ++i)
				{
					this.snowFrames[i] = ThemeHelper.loadBitmap(this.activity, R.drawable.snow_0 + i); //加载雪花图
				}
				
				if (this.snowFlakes == null)
				{
					this.snowFlakes = new ScrollBitmap[80]; //雪花
				}
				for (int i = 0; i < 80; ++i)
				{
					if (rnd != null)
					{
						int j = Math.abs(rnd.nextInt() % 3);
						if (this.snowFrames[j] != null)
						{
							this.snowFlakes[i] = new ScrollBitmap(this.snowFrames[j], false);
							this.snowFlakes[i].stepY = 5;
						}
					}
				}
				
				if (this.cloudBitmap == null)
				{
					this.cloudBitmap = ThemeHelper.loadBitmap(this.activity, R.drawable.cloud); //加载背景云图
					if (this.cloudBitmap != null)
					{ 
						this.cloudBitmap = ThemeHelper.scaleBitmap(this.cloudBitmap, this.screenWidth, this.cloudBitmap.getHeight());
					}
				}
				
				this.cloudOffsetA = 0;
				this.cloudOffsetB = -this.screenWidth;
				
				if (this.rainDrops != null)
				{
					for (Bitmap b : this.rainFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}

				if (this.sunFrames != null)
				{
					for (Bitmap b : this.sunFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}
				
				if (this.hailStones != null)
				{
					for (Bitmap b : this.hailFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}
				
				if (this.sunBitmap != null || this.moonBitmap != null)
				{
					if (this.sunBitmap != null)
					{
						this.sunBitmap.recycle();
					}
					else
					{
						this.moonBitmap.recycle();
					}
					this.sunRotation = 0;
				}
			}
			else if (weatherType == 10) //晴转阴
			{
				// Sunny with clouds loads the sun or moon and the cloud layer but no birds; onDraw
				// draws the clouds 60 pixels down so the disc shows above them.
				this.spawnCount = 0;
				this.sunRotation = 0;
				
				Calendar cal = Calendar.getInstance();
				int currentHour = cal.get(Calendar.HOUR_OF_DAY);
				if (currentHour >= 18)
				{
					this.isDay = false;
					this.moonBitmap = ThemeHelper.loadBitmap(this.activity, R.drawable.moon);
				}
				else
				{
					this.isDay = true;
					this.sunBitmap = ThemeHelper.loadBitmap(this.activity, R.drawable.sun); //太阳图
				}
				
				if(this.cloudBitmap == null)
				{
					this.cloudBitmap = ThemeHelper.loadBitmap(this.activity, R.drawable.cloud);
					if (this.cloudBitmap != null)
					{
						this.cloudBitmap = ThemeHelper.scaleBitmap(this.cloudBitmap, this.screenWidth, this.cloudBitmap.getHeight());
					}
				}
				this.cloudOffsetA = 0;
				this.cloudOffsetB = -this.screenWidth;
				
				if (this.transformMatrix == null)
				{
					this.transformMatrix = new Matrix();
				}
				
				if (this.rainDrops != null)
				{
					for (Bitmap b : this.rainFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}

				if (this.snowFlakes != null)
				{
					for (Bitmap b : this.snowFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}

				if (this.hailStones != null)
				{
					for (Bitmap b : this.hailFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}
				
				if (this.sunFrames != null)
				{
					for (Bitmap b : this.sunFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}
			}
			else if (weatherType == 11) //雷阵雨
			{
				// Thunderstorm combines the animated sun frames of type 0 with 80 rain drops and
				// the cloud layer.
				this.spawnCount = 0;
				
				if (this.sunFrames == null)
				{ 
					this.sunFrames = new Bitmap[6];
				}
				for (int i = 0; i < 6; ++i)
				{
					this.sunFrames[i] = ThemeHelper.loadBitmap(this.activity, R.drawable.sun0 + i);
				}
				
				if (this.rainFrames == null)
				{
					this.rainFrames = new Bitmap[3]; //雨滴图 
				}
				for (int i = 0; i < 3; ++i)
				{
					this.rainFrames[i] = ThemeHelper.loadBitmap(this.activity, R.drawable.rain_0 + i);
				}
				
				if (this.rainDrops == null)
				{
					this.rainDrops = new ScrollBitmap[80]; //雨滴 
				}
				
				for (int i = 0; i < 80; ++i)
				{
					if (rnd != null)
					{
						int j = Math.abs(rnd.nextInt() % 3);
						if (this.rainFrames[j] != null)
						{
							this.rainDrops[i] = new ScrollBitmap(this.rainFrames[j], false);
							this.rainDrops[i].stepY = 20;
						}
					}
				}
				
				if (this.sunAnimation == null)
				{
					this.sunAnimation = new FrameAnimation(this.sunFrames); //播放太阳图
				}

				if (this.cloudBitmap == null)
				{ 
					this.cloudBitmap = ThemeHelper.loadBitmap(this.activity, R.drawable.cloud); //背景云朵图
					if (this.cloudBitmap != null)
					{
						this.cloudBitmap = ThemeHelper.scaleBitmap(this.cloudBitmap, this.screenWidth, this.cloudBitmap.getHeight());
					}
				}
				
				this.cloudOffsetA = 0;
				this.cloudOffsetB = -this.screenWidth;
				
				if (this.snowFlakes != null)
				{
					for (Bitmap b : this.snowFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}

				if (this.hailStones != null)
				{
					for (Bitmap b : this.hailFrames)
					{
						if (b.isRecycled() != true)
						{
							b.recycle();
						}
					}
				}
	            
				if (this.sunBitmap != null || this.moonBitmap != null)
				{
					if (this.sunBitmap != null)
					{
						this.sunBitmap.recycle();
					}
					else
					{
						this.moonBitmap.recycle();
					}
					this.sunRotation = 0;
				}
			} 
		}
		// Recording the type makes the next call skip setup unless the type changes. dataLoaded is
		// set last, so onDraw sees a complete state.
		lastWeatherType = weatherType;
		dataLoaded = true;
	}
	
	//释放位图
	public final void releaseBitmaps()
	{
		// After this call the view must not be drawn again, because onDraw reads largeDigits,
		// timeGlass and textPaint without null checks. Array loops skip null entries. Each single
		// bitmap is nulled only when it is recycled here. The posting thread stops first.
		this.running = false;
		// If the thread is in the middle of an iteration, its next send reaches a null activity.
		// The NullPointerException is caught and printed in run, and the loop then ends because
		// running is false.
		this.activity = null;
		this.thread = null;
		this.rainDrops = null;
		this.snowFlakes = null;
		this.birds = null;
		this.hailStones = null;
		this.sunAnimation = null;
		
		if (this.rainFrames != null) //雨滴
		{
			for (Bitmap b: this.rainFrames)
			{
				if (b == null) continue;
				if (b.isRecycled() != true)
				{
					b.recycle();
				}
			}
			this.rainFrames = null;
		}
		
		if (this.snowFrames != null) //雪
		{
			for (Bitmap b: this.snowFrames)
			{
				if (b == null) continue;
				if (b.isRecycled() != true)
				{
					b.recycle();
				}
			}
			this.snowFrames = null;
		}
		
		if (this.sunFrames != null)
		{
			for (Bitmap b: this.sunFrames)
			{
				if (b == null) continue;
				if (b.isRecycled() != true)
				{
					b.recycle();
				}
			}
			this.sunFrames = null;
		}		
		
		if (this.birdFrames != null)
		{
			for (Bitmap b: this.birdFrames)
			{
				if (b == null) continue;
				if (b.isRecycled() != true)
				{
					b.recycle();
				}
			}
			this.birdFrames = null;
		}
		
		if (this.hailFrames != null)
		{
			for (Bitmap b: this.hailFrames)
			{
				if (b == null) continue;
				if (b.isRecycled() != true)
				{
					b.recycle();
				}
			}
			this.hailFrames = null;
		}
		
		if (this.fogBitmap != null && this.fogBitmap.isRecycled() != true)
		{
			this.fogBitmap.recycle();
			this.fogBitmap = null;
		}
		
		if (this.cloudBitmap != null && this.cloudBitmap.isRecycled() != true)
		{
			this.cloudBitmap.recycle();
			this.cloudBitmap = null;
		}
		
		if (this.sunBitmap != null && this.sunBitmap.isRecycled() != true)
		{
			this.sunBitmap.recycle();
			this.sunBitmap = null;
		}

		if (this.moonBitmap != null && this.moonBitmap.isRecycled() != true)
		{
			this.moonBitmap.recycle();
			this.moonBitmap = null;
		}

		// The spawn steps in onDraw read this generator, which is a further reason onDraw must not
		// run after release.
		this.random = null;

		if (this.largeDigits != null) //时间数字
		{
			for (Bitmap b: this.largeDigits)
			{
				if (b == null) continue;
				if (b.isRecycled() != true)
				{
					b.recycle();
				}
			}
			this.largeDigits = null;
		}
		
		if (this.smallDigits != null)//日期
		{
			for (Bitmap b: this.smallDigits)
			{
				if (b == null) continue;
				if (b.isRecycled() != true)
				{
					b.recycle();
				}
			}
			this.smallDigits = null;
		}
		
		if (this.weekdayIcons != null)
		{
			for (Bitmap b: this.weekdayIcons)
			{
				if (b == null) continue;
				if (b.isRecycled() != true)
				{
					b.recycle();
				}
			}
			this.weekdayIcons = null;
		}
		
		if (this.timeGlass != null && this.timeGlass.isRecycled() != true)
		{
			this.timeGlass.recycle();
			
			this.timeGlass = null;
		}
		
		if (this.dateSeparator != null && this.dateSeparator.isRecycled() != true)
		{
			this.dateSeparator.recycle();
			this.dateSeparator = null;
		}
		
		if (this.timeGlassSmall != null && this.timeGlassSmall.isRecycled() != true)
		{
			this.timeGlassSmall.recycle();
			this.timeGlassSmall = null;
		}
		
		if (this.timeGlassLarge != null && this.timeGlassLarge.isRecycled() != true)
		{
			this.timeGlassLarge.recycle();
			this.timeGlassLarge = null;
		}
	    
		if (this.colonBitmap != null && this.colonBitmap.isRecycled() != true)
		{
			this.colonBitmap.recycle();
			this.colonBitmap = null;
		}
		
		if (this.backgroundBitmap != null && this.backgroundBitmap.isRecycled() != true)
		{
			this.backgroundBitmap.recycle();
			this.backgroundBitmap = null;
		}
	    
		// The string and paint fields are dropped as well; onDraw dereferences several of them,
		// such as textPaint and cityName, when the text is shown.
		this.weekIconIds = null;
		this.cityName = null;
		this.currentTemp = null;
		this.tempHigh = null;
		this.tempLow = null;
		this.weatherCode = null;
		this.weatherData = null;
		this.weatherNames = null;
		this.textPaint = null;
		this.transformMatrix = null;
	}
	
	@Override 
	public void onDraw(Canvas canvas)
	{
		// A pending request is consumed by updateWeather, and the time is noted so the scene can
		// revert after a preview period.
		if (ThemeHelper.refreshRequested)
		{
			this.updateWeather();
			this.previewStartTime = System.currentTimeMillis();
		} 
		// 30000 ms after a request, updateWeather runs again without a pending request, so the
		// type comes back from weatherData. A request served at time t reverts at the first frame
		// after t + 30000.
		if (this.previewStartTime != 0)
		{
			if ((System.currentTimeMillis() - previewStartTime) > 30000)
			{
				if (weatherData != null)
				{
					this.updateWeather();
					this.previewStartTime = 0;
				}
			}
		}

		float digitWidth = largeDigits[0].getWidth();
		// Centres the clock panel: a 720-wide screen and a 510-wide panel give (720 - 510) / 2 =
		// 105.
		float startX = (screenWidth - timeGlass.getWidth()) / 2; //时间背景
		canvas.drawBitmap(timeGlass, startX, unitSize, null);
		
		// Because of short-circuiting, parseInt runs only when data is loaded and the text is
		// shown; a temperature of "-3" draws both extra panels.
		if (dataLoaded && !textHidden && Integer.parseInt(currentTemp) <= 0)
		{
			// For example, a centerX of 220, a small panel 450 wide and 60-wide digits give baseX
			// 220 - 225 = -5 and x = 30 - 5 = 25.
			float baseX = centerX - timeGlassSmall.getWidth() / 2;
			float x = (digitWidth / 2) + baseX;
			canvas.drawBitmap(timeGlassSmall, x, unitSize - 5, null); //温度背景
			
			//对齐中间
			float x3 = (screenWidth - timeGlassLarge.getWidth()) / 2;
			// Centres the large panel on the screen and lifts it 5 pixels.
			float y3 = (screenHeight - timeGlassLarge.getHeight()) / 2 - 5;
			canvas.drawBitmap(timeGlassLarge, x3, y3, null);
		}

		// For each type, particles are drawn before the clouds, so the cloud strip covers
		// particles at the top of the screen.
		if (dataLoaded)
		{
			if (weatherType == 0) //雷
			{
				// sunAnimation is built in the type 0 or type 11 setup, so it exists whenever this
				// type is active.
				this.sunAnimation.draw(canvas);
				
				if (this.cloudBitmap != null)  //背景云朵
				{
					canvas.drawBitmap(this.cloudBitmap, this.cloudOffsetA, 0, null);
					canvas.drawBitmap(this.cloudBitmap, this.cloudOffsetB, 0, null);
				}
			}
			else if (weatherType == 1) //雨夹雪
			{
				// Draws all 80 slots. Every slot is filled during setup when the frames have
				// loaded.
				for (ScrollBitmap sb: this.snowFlakes)
				{
					sb.draw(canvas);
				}
				
				for (ScrollBitmap sb: this.rainDrops)
				{
					sb.draw(canvas);
				}
				
				//云
				if (this.cloudBitmap != null)
				{
					canvas.drawBitmap(this.cloudBitmap, this.cloudOffsetA, 0, null);
					canvas.drawBitmap(this.cloudBitmap, this.cloudOffsetB, 0, null);
				}
			}
			else if (weatherType == 2) //小雨
			{
				for (ScrollBitmap sb: this.rainDrops)
				{
					sb.draw(canvas);
				}
				
				if (this.cloudBitmap != null)
				{
					canvas.drawBitmap(this.cloudBitmap, this.cloudOffsetA, 0, null);
					canvas.drawBitmap(this.cloudBitmap, this.cloudOffsetB, 0, null);
				}
			}
			else if (weatherType == 3) //小雪
			{
				for (ScrollBitmap sb: this.snowFlakes)
				{
					sb.draw(canvas);
				}
				
				if (cloudBitmap != null)
				{
					canvas.drawBitmap(this.cloudBitmap, this.cloudOffsetA, 0, null);
					canvas.drawBitmap(this.cloudBitmap, this.cloudOffsetB, 0, null);
				}
			}
			else if (weatherType == 4) //冰雹
			{
				for (ScrollBitmap sb: this.hailStones)
				{
					sb.draw(canvas);
				}
				
				canvas.drawBitmap(this.cloudBitmap, this.cloudOffsetA, 0, null);
				canvas.drawBitmap(this.cloudBitmap, this.cloudOffsetB, 0, null);
			}  
			else if (weatherType == 5)  //雾
			{
				if (this.fogBitmap != null)
				{
					// Fog reuses the cloud offsets but draws a full-screen bitmap, so the two
					// copies scroll across the whole view.
					canvas.drawBitmap(this.fogBitmap, this.cloudOffsetA, 0, null);
					canvas.drawBitmap(this.fogBitmap, this.cloudOffsetB, 0, null);
				}
			}
			else if(weatherType == 6) //多云
			{
				for (ScrollBitmap sb: this.birds)
				{
					sb.draw(canvas);
				}
			}
			else if(weatherType == 7) //晴
			{ 
				// The sun or moon sits at the top-right corner and spins about its own centre.
				float bitmapWidth = 0;
				float bitmapHeight = 0;
				float pivotX = 0;
				float pivotY = 0;
				float offsetX = 0;
				
				if (isDay)
				{
					//drawBitmap总是以图像地图的左上角为基准点绘图 
					//需要移动到元素中心进行旋转 
					bitmapWidth = this.sunBitmap.getWidth();
					bitmapHeight = this.sunBitmap.getHeight();
					offsetX = this.screenWidth - bitmapWidth;
				}
				else
				{
					bitmapWidth = this.moonBitmap.getWidth();
					bitmapHeight = this.moonBitmap.getHeight();
					offsetX = this.screenWidth - bitmapWidth;
				}

				pivotX = bitmapWidth / 2;
				pivotY = bitmapHeight / 2;

				// setTranslate followed by preRotate rotates about the bitmap's centre in its own
				// coordinates and then moves it. A 100-wide sun on a 480-wide screen turns about
				// (50, 50) and is placed at x 380.
				transformMatrix.reset();
				transformMatrix.setTranslate(offsetX, 0);
				transformMatrix.preRotate(this.sunRotation, pivotX, pivotY);

				if (isDay)
				{
					if (sunBitmap != null)
					{
						canvas.drawBitmap(sunBitmap, transformMatrix, null);
					}
				}
				else
				{
					if (moonBitmap != null)
					{
						canvas.drawBitmap(moonBitmap, transformMatrix, null);
					}
				}

				// Birds are drawn after the sun or moon, so they pass in front of it.
				for (ScrollBitmap sb: this.birds)
				{
					sb.draw(canvas);
				}
			}
			else if(weatherType == 8) //大雨
			{
				for (ScrollBitmap sb: this.rainDrops)
				{
					sb.draw(canvas);
				}
		        
				if (this.cloudBitmap != null)
				{
					canvas.drawBitmap(this.cloudBitmap, this.cloudOffsetA, 0, null);
					canvas.drawBitmap(this.cloudBitmap, this.cloudOffsetB, 0, null);
				}
			}
			else if (weatherType == 9) //大雪
			{
				for (ScrollBitmap sb: this.snowFlakes)
				{
					sb.draw(canvas);
				}
		        
				if (this.cloudBitmap != null)
				{
					canvas.drawBitmap(this.cloudBitmap, this.cloudOffsetA, 0, null);
					canvas.drawBitmap(this.cloudBitmap, this.cloudOffsetB, 0, null);
				}
			}
			else if(weatherType == 10) //晴转多云
			{
				float bitmapWidth = 0;
				float bitmapHeight = 0;
				float pivotX = 0;
				float pivotY = 0;
				float offsetX = 0;
		        
				if (isDay)
				{
					//drawBitmap总是以图像地图的左上角为基准点绘图 
					//需要移动到元素中心进行旋转 
					bitmapWidth = this.sunBitmap.getWidth();
					bitmapHeight = this.sunBitmap.getHeight();
					offsetX = this.screenWidth - bitmapWidth;
				}
				else
				{
					bitmapWidth = this.moonBitmap.getWidth();
					bitmapHeight = this.moonBitmap.getHeight();
					offsetX = this.screenWidth - bitmapWidth;
				}

				pivotX = bitmapWidth / 2;
				pivotY = bitmapHeight / 2;

				transformMatrix.reset();
				transformMatrix.setTranslate(offsetX, 0);
				transformMatrix.preRotate(this.sunRotation, pivotX, pivotY);
		        
				if (isDay)
				{
					if (sunBitmap != null)
					{
						canvas.drawBitmap(sunBitmap, transformMatrix, null);
					}
				}
				else
				{
					if (moonBitmap != null)
					{
						canvas.drawBitmap(moonBitmap, transformMatrix, null);
					}
				}

				if (this.cloudBitmap != null)
				{
					// The clouds are drawn 60 pixels lower for this type, leaving the top of the
					// sun or moon clear.
					canvas.drawBitmap(this.cloudBitmap, this.cloudOffsetA, 60, null);
					canvas.drawBitmap(this.cloudBitmap, this.cloudOffsetB, 60, null);
				}
			}
			else if (weatherType == 11)  //雷阵雨
			{
				// Thunderstorm draws the sun animation first, then the rain, then the clouds on
				// top.
				sunAnimation.draw(canvas);

				for (ScrollBitmap sb: this.rainDrops)
				{
					sb.draw(canvas);
				}
	            
				if (this.cloudBitmap != null)
				{
					canvas.drawBitmap(cloudBitmap, cloudOffsetA, 0, null);
					canvas.drawBitmap(cloudBitmap, cloudOffsetB, 0, null);
				} 
			}
			
			// Text positions are multiples of units derived from centerX and unitSize, so the
			// layout scales with the screen.
			if (!textHidden)
			{
				Paint paint = this.textPaint;
				paint.setTextSize(18);
				
				// With a centerX of 220 and a unitSize of 40, the x unit is 2.2 and the y unit is
				// 4, so "H" lands at (66, 104) and "L" at (66, 124).
				float baseUnitX = this.centerX / 100;
				float baseUnitY = this.unitSize / 10;
				
				float highY = 13 * 2 * baseUnitY;  //高温
				float lowY = 15.5f * 2 * baseUnitY;   //低温

				canvas.drawText("H", 30 * baseUnitX, highY, paint);
				canvas.drawText("L", 30 * baseUnitX, lowY, paint);
				
				// The current temperature is drawn larger, at size 24, and measured at that size
				// before the paint goes back to 18.
				textPaint.setTextSize(24);
				canvas.drawText(currentTemp, 33 * baseUnitX, 10 * 2 * baseUnitY, paint); //当前温度
				int currentTempWidth = (int)textPaint.measureText(currentTemp); 
				
				textPaint.setTextSize(18);
				canvas.drawText(tempHigh, 40 * baseUnitX, 13 * 2 * baseUnitY, paint);  
				canvas.drawText(tempLow, 40 * baseUnitX, 15.5f * 2 * baseUnitY, paint);
				
				int tempHighWidth = (int)textPaint.measureText(tempHigh);
				int tempLowWidth = (int)textPaint.measureText(tempLow);

				// Each 。 mark follows its number at the number's measured width, one unit to the
				// right and set higher than the number's baseline. currentTempWidth was measured at
				// size 24, the size the current temperature is drawn in.
				canvas.drawText("。", 34 * baseUnitX + currentTempWidth, 8 * 2 * baseUnitY, textPaint);
				canvas.drawText("。", 41 * baseUnitX + tempHighWidth, 11.5f * 2 * baseUnitY, paint);
				canvas.drawText("。", 41 * baseUnitX + tempLowWidth, 14 * 2 * baseUnitY, paint);

				// City names longer than two characters are drawn at size 15, shorter ones at 22.
				if (cityName.length() > 2)
				{
					textPaint.setTextSize(15);
				}
				else
				{
					textPaint.setTextSize(22);
				}
				// City and weather name start 52 x units left of the right edge; the city's text
				// size was chosen just above and also applies to the weather name.
				canvas.drawText(cityName, screenWidth - 52 * baseUnitX, 11 * 2 * baseUnitY, paint);
				// weatherType must stay within 0 to 11, the range of weatherNames.
				canvas.drawText(weatherNames[weatherType], screenWidth - 52 * baseUnitX, 15 * 2 * baseUnitY, paint);
			}

			// The step below advances the animation after drawing, so the changes show on the next
			// frame.
			int i, j;
			int width = this.screenWidth;
			Random rnd = this.random;

			if (weatherType == 0) //雷
			{
				this.cloudOffsetA += 3;
				this.cloudOffsetB += 3;
				
				// Offsets move right 3 px per frame and wrap once they reach the width, going back
				// two widths. With a width of 480, an offset reaches 480 after 160 frames and jumps
				// to -480. The two copies stay one screen width apart and keep tiling the strip.
				if (this.cloudOffsetA >= width)
				{
					this.cloudOffsetA -= 2 * width;
				}
				if (this.cloudOffsetB >= width)
				{
					this.cloudOffsetB -= 2 * width;
				}
			}
			else if (weatherType == 1) //雨夹雪
			{
				for (i = 0; i < 80; ++i)
				{
					this.rainDrops[i].scroll();
					this.snowFlakes[i].scroll();
				}
				
				this.cloudOffsetA += 3;
				this.cloudOffsetB += 3;
				if (this.cloudOffsetA >= width)
				{
					this.cloudOffsetA -= 2 * width;
				}
				if (this.cloudOffsetB >= width)
				{
					this.cloudOffsetB -= 2 * width;
				}
				
				// One sleet pair is placed per 150 ms or more until all 80 slots are used, which
				// takes at least 80 × 150 ms = 12 s. rnd.nextInt() % width throws
				// ArithmeticException when width is 0.
				if (this.spawnCount < 80)
				{
					i = Math.abs(rnd.nextInt() % width); //雨滴x坐标
					j = Math.abs(rnd.nextInt() % width); //雪花x坐标
					long now = System.currentTimeMillis();
					if (now - this.lastSpawnTime >= 150)
					{
						// New particles start 5 pixels above the top edge at the random x chosen
						// above.
						this.rainDrops[spawnCount].setPosition(i, -5);
						this.rainDrops[spawnCount].stepY = 20;
						this.snowFlakes[spawnCount].setPosition(j, -5);
						this.snowFlakes[spawnCount].stepY = 5;
						this.lastSpawnTime = now;
						this.spawnCount += 1;
					}
				}
			}
			else if (weatherType == 2) //小雨
			{
				for (i = 0; i < 80; ++i)
				{
					this.rainDrops[i].scroll();
				}
				
				this.cloudOffsetA += 3;
				this.cloudOffsetB += 3;
				if (this.cloudOffsetA >= width)
				{
					this.cloudOffsetA -= 2 * width;
				}
				if (this.cloudOffsetB >= width)
				{
					this.cloudOffsetB -= 2 * width;
				}

				if (this.spawnCount < 80)
				{
					// Light rain picks x from 0 to width + 99 and slants each drop 1 per step
					// along x. Its 35 ms gap is shorter than the 100 ms posting interval in run,
					// so frames at that pace each place a drop.
					i = Math.abs(rnd.nextInt() % (width + 100));
					long now = System.currentTimeMillis();
					if (now - this.lastSpawnTime >= 35)
					{
						this.rainDrops[spawnCount].setPosition(i, -5);
						this.rainDrops[spawnCount].stepY = 20;
						this.rainDrops[spawnCount].stepX = 1;//斜着落下
						this.lastSpawnTime = now;
						this.spawnCount += 1;
					}
				}
			}
			else if (weatherType == 3) //小雪
			{
				for (i = 0; i < 80; ++i)
				{
					this.snowFlakes[i].scroll();
				}
				
				this.cloudOffsetA += 3;
				this.cloudOffsetB += 3;
				if (this.cloudOffsetA >= width)
				{
					this.cloudOffsetA -= 2 * width;
				}
				if (this.cloudOffsetB >= width)
				{
					this.cloudOffsetB -= 2 * width;
				}

				if (this.spawnCount < 80)
				{
					// Light snow waits at least 200 ms between flakes, so filling all 80 slots
					// takes at least 16 s.
					i = Math.abs(rnd.nextInt() % width);
					long now = System.currentTimeMillis();
					if (now - this.lastSpawnTime >= 200)
					{
						this.snowFlakes[spawnCount].setPosition(i, -5);
						this.snowFlakes[spawnCount].stepY = 5;
						this.lastSpawnTime = now;
						this.spawnCount += 1;
					}
				}
			}
			else if (weatherType == 4) //冰雹
			{ 
				for (i = 0; i < 80; ++i)
				{
					this.hailStones[i].scroll();
				}
				
				this.cloudOffsetA += 3;
				this.cloudOffsetB += 3;
				if (this.cloudOffsetA >= width)
				{
					this.cloudOffsetA -= 2 * width;
				}
				if (this.cloudOffsetB >= width)
				{
					this.cloudOffsetB -= 2 * width;
				}

				if (this.spawnCount < 80)
				{
					// Hail waits at least 50 ms between stones.
					i = Math.abs(rnd.nextInt() % width);
					long now = System.currentTimeMillis();
					if (now - this.lastSpawnTime >= 50)
					{
						this.hailStones[spawnCount].setPosition(i, -5);
						this.hailStones[spawnCount].stepY = 20;
						this.lastSpawnTime = now;
						this.spawnCount += 1;
					}
				}
			}
			else if (weatherType == 5) //雾
			{
				// Fog moves 5 per frame rather than 3; it uses the same wrap at one screen width.
				this.cloudOffsetA += 5;
				this.cloudOffsetB += 5;
				
				if (this.cloudOffsetA >= width)
				{
					this.cloudOffsetA -= 2 * width;
				}
				if (this.cloudOffsetB >= width)
				{
					this.cloudOffsetB -= 2 * width;
				}
			}
			else if(weatherType == 6) //阴天
			{
				int yOffset = 0;
				
				for (i = 0; i < 5; i++)
				{
					// If any scroll throws, the catch scrolls every non-null bird again from index
					// 0 and leaves the loop, so the birds before the failing one move twice in
					// that frame.
					try
					{
						if (this.birds[i] != null)
						{
							this.birds[i].scroll();
						}
					}
					catch (Exception e)
					{
						for (j = 0; j < 5; ++j)
						{
							if (this.birds[j] != null)
							{
								this.birds[j].scroll();
							}
						}
						break;
					}
				}
				
				if (this.spawnCount < 5)
				{
					// A new bird starts at x -333, left of the screen, at a y from 50 to 299, and
					// birds are released at least 4000 ms apart until all 5 are out.
					yOffset = Math.abs(rnd.nextInt() % 250) + 50;
					long now = System.currentTimeMillis();
					if (now - this.lastSpawnTime >= 4000)
					{
						this.birds[spawnCount].setPosition(-333, yOffset); //y轴上随机
						this.birds[spawnCount].stepX = 3;
						this.lastSpawnTime = now;
						this.spawnCount += 1;
					}
				}
			}
			else if(weatherType == 7) //晴
			{
				// The sun or moon turns one degree per frame.
				this.sunRotation += 1.0f; 
				
				for (i = 0; i < 5; ++i)
				{
					this.birds[i].scroll();
				}
				
				if (this.spawnCount < 5)
				{
					int baseY = 0;
					// Sunny birds start between y 0 and 149, higher than the 50 to 299 band used
					// for cloudy weather.
					baseY = Math.abs(rnd.nextInt() % 150);
					long now = System.currentTimeMillis();
					if (now - this.lastSpawnTime >= 4000)
					{
						this.birds[spawnCount].setPosition(-333, baseY);
						this.birds[spawnCount].stepX = 3;
						this.lastSpawnTime = now;
						this.spawnCount += 1;
					}
				}
			}
			else if(weatherType == 8) //大雨
			{
				for (i = 0; i < 80; ++i) //雨滴
				{
					this.rainDrops[i].scroll();
				}
				this.cloudOffsetA += 3;
				this.cloudOffsetB += 3;
				if (this.cloudOffsetA >= width)
				{
					this.cloudOffsetA -= 2 * width;
				}
				if (this.cloudOffsetB >= width)
				{
					this.cloudOffsetB -= 2 * width;
				}
				if (this.spawnCount < 80)
				{
					i = Math.abs(rnd.nextInt() % (width + 100)); //x轴
					long now = System.currentTimeMillis();
					// A gap of at least 1 ms passes between almost any two frames, so heavy rain
					// places a drop on nearly every frame until the 80 slots are used.
					if (now - this.lastSpawnTime >= 1)
					{
						this.rainDrops[spawnCount].setPosition(i, -5);
						this.rainDrops[spawnCount].stepY = 20; //Y轴
						this.rainDrops[spawnCount].stepX = 1;
						this.lastSpawnTime = now;
						this.spawnCount += 1;
					}
				}
			}
			else if (weatherType == 9) //大雪
			{
				for (i = 0; i < 80; ++i)
				{
					this.snowFlakes[i].scroll();
				}
				
				this.cloudOffsetA += 3;
				this.cloudOffsetB += 3;
				if (this.cloudOffsetA >= width)
				{
					this.cloudOffsetA -= 2 * width;
				}
				if (this.cloudOffsetB >= width)
				{
					this.cloudOffsetB -= 2 * width;
				}

				if (this.spawnCount < 80)
				{
					i = Math.abs(rnd.nextInt() % width);
					long now = System.currentTimeMillis();
					if (now - this.lastSpawnTime >= 150)
					{
						this.snowFlakes[spawnCount].setPosition(i, -5);
						this.snowFlakes[spawnCount].stepY = 5;
						this.lastSpawnTime = now;
						this.spawnCount += 1;
					}
				}
			}
			else if (weatherType == 10) //晴转阴
			{
				// Sunny with clouds has no particles; only the rotation and the cloud offsets
				// advance.
				this.sunRotation += 1.0f;
				this.cloudOffsetA += 3;
				this.cloudOffsetB += 3;
				
				if (this.cloudOffsetA >= width)
				{
					this.cloudOffsetA -= 2 * width;
				}
				if (this.cloudOffsetB >= width)
				{
					this.cloudOffsetB -= 2 * width;
				}
			}
			else if (weatherType == 11) //雷阵雨
			{
				for (i = 0; i < 80; ++i)
				{
					this.rainDrops[i].scroll();
				}
				
				this.cloudOffsetA += 3;
				this.cloudOffsetB += 3;
				if (this.cloudOffsetA >= width)
				{
					this.cloudOffsetA -= 2 * width;
				}
				if (this.cloudOffsetB >= width)
				{
					this.cloudOffsetB -= 2 * width;
				}

				if (this.spawnCount < 80)
				{
					i = Math.abs(rnd.nextInt() % width);
					long now = System.currentTimeMillis();
					// Thunderstorm waits at least 20 ms between drops and gives them no sideways
					// step.
					if (now - this.lastSpawnTime >= 20)
					{
						this.rainDrops[spawnCount].setPosition(i, -5);
						this.rainDrops[spawnCount].stepY = 20;
						this.lastSpawnTime = now;
						this.spawnCount += 1;
					}
				}
			}
		}
		
		// The clock is read on every frame, so the digits follow the system time with no separate
		// timer.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);   //日期
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour =  calendar.get(Calendar.HOUR_OF_DAY); //时间
		int minute = calendar.get(Calendar.MINUTE);
		// DAY_OF_WEEK is 1 for SUNDAY through 7 for SATURDAY, so subtracting 1 gives 0 to 6,
		// matching weekdayIcons.
		int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1; //星期
		
		// The decimal strings supply the digit characters; their lengths decide whether a leading
		// zero is drawn.
		String y = year + "";
		String m = month + "";
		String d = day + "";
		String h = hour + "";
		String min = minute + "";
		
		// Hours 18 to 23 and 0 to 6 are night, and 7 to 17 are day. The matching bitmap is loaded
		// only when its field is null or was recycled on a change of weather type.
		if (Integer.parseInt(h) >= 18) //18点之后更换背景
		{
			this.isDay = false;
			if (this.moonBitmap == null || this.moonBitmap.isRecycled())
			{
                 this.moonBitmap = ThemeHelper.loadBitmap(this.activity, R.drawable.moon);
			}
		}
		else if(Integer.parseInt(h) >= 0 && Integer.parseInt(h) <= 6)
		{
		    this.isDay = false;
		    if (this.moonBitmap == null || this.moonBitmap.isRecycled())
		    {
		         this.moonBitmap = ThemeHelper.loadBitmap(this.activity, R.drawable.moon);
		    }
		}
		else
		{
			this.isDay = true;
			if (this.sunBitmap == null || this.sunBitmap.isRecycled())
			{
			    this.sunBitmap = ThemeHelper.loadBitmap(this.activity, R.drawable.sun);
			}
		} 

		// startX now holds the width of one large digit. A single-digit hour is padded with a
		// drawn '0', so 9 puts '0' at centerX - 2w and '9' at centerX - w, the same slots a
		// two-digit hour such as 21 uses.
		int i = 0;
		startX = this.largeDigits[0].getWidth();
		if (h.length() == 1)
		{
			// Subtracting '0' turns the character into the digit's index in largeDigits.
			i = h.charAt(0) - '0';
			canvas.drawBitmap(this.largeDigits[0], this.centerX - startX * 2, unitSize * 3 / 2, null);
			canvas.drawBitmap(this.largeDigits[i], this.centerX - startX, unitSize * 3 / 2, null);
		}
		else
		{
			for (int j = 0; j < h.length(); ++j)
			{
				i = h.charAt(j) - '0';
				canvas.drawBitmap(this.largeDigits[i], this.centerX - startX * (2 - j), unitSize * 3 / 2, null);
			}
		}
	    
		// Minute digits start one digit width right of centerX, at centerX + w and centerX + 2w,
		// padded the same way as the hour.
		canvas.drawBitmap(this.colonBitmap, this.centerX, unitSize * 3 / 2, null);//中间冒号

		if (min.length() == 1)
		{
			i = min.charAt(0) - '0';
			canvas.drawBitmap(this.largeDigits[0], this.centerX + startX * 1, unitSize * 3 / 2, null);
			canvas.drawBitmap(this.largeDigits[i], this.centerX + startX * 2, unitSize * 3 / 2, null);
		}
		else
		{
			for (int j = 0; j < min.length(); ++j)
			{
				i = min.charAt(j) - '0';
				canvas.drawBitmap(this.largeDigits[i], this.centerX + startX * (j + 1), unitSize * 3 / 2, null);
			}
		}

		// startX now holds half a small digit's width, s. The four year digits go at centerX - 7s
		// to centerX - 4s, a separator at -3s, the month at -2s and -s, a separator at centerX,
		// and the day at +s and +2s.
		startX = this.smallDigits[0].getWidth() / 2; //画年
		// The date row sits 65 percent of the clock panel's height below its top; a unitSize of 40
		// and a panel 182 high give 40 + 118.3 = 158.3.
		float startY = unitSize + timeGlass.getHeight() * 0.65f;
		
		for (int j = 0; j < y.length(); ++j)
		{ 
			i = y.charAt(j) - '0';
			canvas.drawBitmap(this.smallDigits[i], this.centerX - startX * (7 - j), startY, null);
		}
		canvas.drawBitmap(this.dateSeparator, this.centerX - startX * 3, startY, null);
		
		if (m.length() == 1) //月
		{
			i = m.charAt(0) - '0';
			canvas.drawBitmap(this.smallDigits[0], this.centerX - startX * 2, startY, null);
			canvas.drawBitmap(this.smallDigits[i], this.centerX - startX, startY, null);
		}
		else
		{
			for (int j = 0; j < m.length(); ++j)
			{
				i = m.charAt(j) - '0';
				canvas.drawBitmap(this.smallDigits[i], this.centerX - startX * (2 - j), startY, null);
			}
		}
		
		canvas.drawBitmap(this.dateSeparator, this.centerX, startY, null);
		
		if (d.length() == 1) //天
		{
			i = d.charAt(0) - '0';
			canvas.drawBitmap(this.smallDigits[0], this.centerX + startX * 1, startY, null);
			canvas.drawBitmap(this.smallDigits[i], this.centerX + startX * 2, startY, null);
		}
		else
		{
			for (int j = 0; j < d.length(); ++j)
			{
				i = d.charAt(j) - '0';
				canvas.drawBitmap(this.smallDigits[i], this.centerX + startX * (j + 1), startY, null);
			}
		}

		// Keeps the index non-negative before weekdayIcons is read.
		if (weekday < 0) weekday = 0; //星期
		// The weekday icon sits 5 half-digit widths right of centerX, 4 pixels below the date row.
		canvas.drawBitmap(this.weekdayIcons[weekday], this.centerX + 5 * startX, startY+4, null);
	}
	
	
	@Override
	public void run()
	{ 
		while (this.running)
		{
			try
			{ 
				Message message = new Message();
				message.what = 12;
				this.activity.messageHandler.sendMessage(message);
				// The 100 ms sleep sets the pace of the messages; the spawn gaps in onDraw are
				// measured against this pace.
				Thread.sleep(100);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		} 
	}
}
