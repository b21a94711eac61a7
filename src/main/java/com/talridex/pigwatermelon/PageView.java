/*
 * Draws a page turn from a front bitmap, a back bitmap and a vertical edge x. onDraw paints one
 * bitmap whole and clips the other to the strip left of the edge. The caller records the press
 * with setTouchPoint, then passes moves and lifts to handleTouch. On lift the scroller animates
 * the edge to 0 or to the width, and computeScroll copies its position back on each frame until it
 * stops.
 */
package com.talridex.pigwatermelon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * 翻页视图：前页沿一条跟随手指的竖直边让出后页，手指抬起后由scroller完成翻页
 */
public class PageView extends View{
	/**
	 * Tests read this to check whether a turn is still animating, and a new press can abort it.
	 */
	Scroller scroller; // 翻页动画
	private int width, height; // 页面大小
	private Bitmap frontBitmap, backBitmap; // 当前页与翻开后的页
	private float edge; // 前后页分界线的横坐标
	private boolean turningBack; // 是否向前翻
	public PageView(Context context, int width, int height){
		super(context);
		this.width = width;
		this.height = height;
		this.scroller = new Scroller(context);
	}
	public void setBitmaps(Bitmap front, Bitmap back){
		this.frontBitmap = front;
		this.backBitmap = back;
		this.invalidate();
	}
	// 记录按下的位置：左半边向前翻，右半边向后翻
	public void setTouchPoint(float x, float y){
		this.edge = x;
		// Halving is integer, so on a 320-wide view x=160 still counts as the left half and turns
		// back, while x=161 turns forward.
		this.turningBack = x <= this.width / 2;
	}
	public boolean isTurningBack(){
		return this.turningBack;
	}
	public void handleTouch(MotionEvent e){
		if(e.getAction() == MotionEvent.ACTION_MOVE){
			// 分界线跟随手指
			this.edge = e.getX();
		}else if(e.getAction() == MotionEvent.ACTION_UP){
			// 抬起后翻到底：向前翻时后页从左边展开到右边，向后翻时前页向左让出
			int end = this.turningBack ? this.width : 0;
			// The edge is truncated to int. Releasing a forward turn at x=160 gives dx=-160, so
			// the edge slides to 0 over 600 ms. Releasing a back turn at 200 on width 320 gives
			// dx=120.
			this.scroller.startScroll((int) this.edge, 0, end - (int) this.edge, 0, 600);
		}
		this.invalidate();
	}
	@Override
	public void computeScroll(){
		// Called from the draw pass. Re-invalidating keeps frames coming until the scroller
		// reports done, which leaves edge at the end value.
		if(this.scroller.computeScrollOffset()){
			this.edge = this.scroller.getCurrX();
			this.invalidate();
		}
	}
	@Override
	protected void onDraw(Canvas canvas){
		// 分界线左边是向后翻的前页或向前翻的后页，右边相反
		canvas.drawBitmap(this.turningBack ? this.frontBitmap : this.backBitmap, 0, 0, null);
		// Only the part left of edge gets the second bitmap, so edge 0 shows the first bitmap
		// whole and edge equal to width shows the second whole.
		canvas.clipRect(0, 0, this.edge, this.height);
		canvas.drawBitmap(this.turningBack ? this.backBitmap : this.frontBitmap, 0, 0, null);
	}
}
