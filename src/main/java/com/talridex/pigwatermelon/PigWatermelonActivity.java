/*
 * Runs the album screen. It measures the display, builds a frame layout with the PageView and a
 * bottom banner, starts the music service and a background thread, and prepares two screen-sized
 * bitmaps with canvases that PageTouchListener redraws on each turn. pageIndex (0 to 16) is shared
 * with the listener, and the lifecycle methods turn it into music commands. On page 16 they send
 * CMD -1, which the service ignores. On any other page, pause sends 3, resume sends 4, and destroy
 * sends 2 before stopping the service.
 */
package com.talridex.pigwatermelon;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;

import net.youmi.android.AdView;
import net.youmi.android.el;

/**
 * 主Activity类，电子相册的翻页界面
 */
public class PigWatermelonActivity extends Activity{
	//页面原图与缩放后的页面图片
	Bitmap[] pageImages, scaledPages;
	/**
	 * These are static so that scaleBitmap can read them. They are set in onCreate from the
	 * display metrics, and PageTouchListener uses them for its tap regions.
	 */
	static int screenWidth, screenHeight;
	PageView pageView;
	PageRenderer pageRenderer;
	Bitmap frontBitmap, backBitmap;
	Canvas frontCanvas, backCanvas;
	//当前页编号
	int pageIndex;
	private AutoPlayThread autoPlay;
	public PigWatermelonActivity(){
		super();
		// Holds one slot per entry of pageResIds, indices 0 to 16.
		scaledPages = new Bitmap[17];
		pageIndex = 0;
	}
	/**
	 * Stretches origin to exactly screenWidth by screenHeight, scaling each axis separately, so
	 * the aspect ratio may change; for example, a 240x400 image on a 480x800 screen gets factors
	 * 2.0 and 2.0. It must run after onCreate has set the screen size.
	 */
	public static Bitmap scaleBitmap(Bitmap origin) {
		int width = origin.getWidth();
		int height = origin.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) screenWidth / width);
		float scaleHeight = ((float) screenHeight / height);
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
	}
	public void onConfigurationChanged(Configuration newConfig){
		 super.onConfigurationChanged(newConfig);
	}
	//页面图片资源ID
	int[] pageResIds = {R.drawable.page0, R.drawable.page1, R.drawable.page2, R.drawable.page3, R.drawable.page4, R.drawable.page5,
		R.drawable.page6, R.drawable.page7, R.drawable.page8, R.drawable.page9, R.drawable.page10, R.drawable.page11,
		R.drawable.page12, R.drawable.page13, R.drawable.page14, R.drawable.page15, R.drawable.page16};
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics(); 	//获取屏幕信息
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth  = dm.widthPixels;
		pageView = new PageView(this, screenWidth, screenHeight);
		//初始化广告SDK
		el.a(this,"","");
		//生成广告条
	    AdView adView = new AdView(this);
	    //广告条在屏幕底部
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(200, FrameLayout.LayoutParams.WRAP_CONTENT);
		layout.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		//创建一个帧布局管理器
		FrameLayout mFrameLayout = new FrameLayout(this);
		//pageView添加到布局管理器 
		mFrameLayout.addView(pageView);
		//广告条添加到布局管理器 
		mFrameLayout.addView(adView, layout);
		//显示上述布局管理器
		setContentView(mFrameLayout);
		// These screen-sized buffers back frontCanvas and backCanvas, which the listener draws
		// each page into.
		frontBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		backBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		// 启动后台服务：这里是背景音乐的播放
		startService(new Intent(this, MusicPigWatermelonService.class));//intent对象：this是当前Activity上下文。后台服务类：MusicPigWatermelonService，即启动服务
		//图片解码选项
		BitmapFactory.Options op = new BitmapFactory.Options();
		//采样率设为4
		op.inSampleSize = 4;
		//创建线程对象
		autoPlay = new AutoPlayThread(this, this);
		//页面原图数组
		pageImages = new Bitmap[17];
		// Only page 0 is decoded and scaled here, before the thread starts, so the first page can
		// be drawn at once below.
		pageImages[0] = BitmapFactory.decodeResource(getResources(), pageResIds[0]);
		//把第一张图片按屏幕大小缩放
		scaledPages[0] = scaleBitmap(pageImages[0]);
		//原图已是屏幕大小时缩放返回原图本身，不能释放
		if(scaledPages[0] != pageImages[0])
			pageImages[0].recycle();
		//启动线程
		autoPlay.start();
		frontCanvas = new Canvas(frontBitmap);
		backCanvas = new Canvas(backBitmap);
		pageRenderer = new PageRenderer(screenWidth, screenHeight);
		pageRenderer.drawPage(frontCanvas, scaledPages[0]);
		// Both sides get the same front bitmap, so there is no separate back page until the first
		// touch supplies one.
		pageView.setBitmaps(frontBitmap,frontBitmap);
		pageView.setOnTouchListener(new PageTouchListener(this));
	}
	//退出时通知背景音乐服务并停止服务
	@Override
	protected void onDestroy() {
		// On page 16 the listener has already sent CMD 2, so -1 changes nothing; on any other page
		// CMD 2 releases the player before stopService.
		if(pageIndex == 16){
			Intent intent = new Intent();
			intent.setAction(ACTION_CONTROL);
			intent.putExtra(CMD, -1);
			// sendBroadcast方法将意图广播到与之匹配的广播接收器
			sendBroadcast(intent);
		}
		else{
			Intent intent = new Intent();
			intent.setAction(ACTION_CONTROL);
			intent.putExtra(CMD, 2);
			// sendBroadcast方法将意图广播到与之匹配的广播接收器
			sendBroadcast(intent);
		}
		// 手动停止服务
		stopService(new Intent(this, MusicPigWatermelonService.class));
		super.onDestroy();
	}
	//声命常量：广播Action
	final static String ACTION_CONTROL = "MusicPigWatermelonActivity.ACTION_CONTROL";
	//声明常量：广播Extra名称
	final static String CMD = "cmd";
	/**
	 * Pause sends 3 and resume sends 4, so the music halts while the screen is hidden. On page 16
	 * both send -1, so the player is not started again after CMD 2 released it.
	 */
	protected void onPause() {  
		if(pageIndex == 16){
			Intent intent = new Intent();
			intent.setAction(ACTION_CONTROL);
			intent.putExtra(CMD, -1);
			// sendBroadcast方法将意图广播到与之匹配的广播接收器
			sendBroadcast(intent);
			super.onPause();  
		}
		else{
			//暂停背景音乐
			Intent intent = new Intent();
			intent.setAction(ACTION_CONTROL);
			intent.putExtra(CMD, 3);
			// sendBroadcast方法将意图广播到与之匹配的广播接收器
			sendBroadcast(intent);
			super.onPause();  	
		}
    }
    protected void onResume() {
    	if(pageIndex == 16){
    		super.onResume();
			Intent intent = new Intent();
			intent.setAction(ACTION_CONTROL);
			intent.putExtra(CMD, -1);
			// sendBroadcast方法将意图广播到与之匹配的广播接收器
			sendBroadcast(intent);  
    	}
    	else{
    		super.onResume();  
    		// 恢复背景音乐
			Intent intent = new Intent();
			intent.setAction(ACTION_CONTROL);
			intent.putExtra(CMD, 4);
			// sendBroadcast方法将意图广播到与之匹配的广播接收器
			sendBroadcast(intent);    
    	}
    }
}
