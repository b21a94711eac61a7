/*
 * Paints a page by filling the canvas with a fixed opaque background color and drawing the bitmap
 * at the top-left. It also keeps two flags telling whether a given page index is the first (0) or
 * the last (16). Callers must call setFirstPage or setLastPage with the current index before
 * reading the matching getter.
 */
package com.talridex.pigwatermelon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 页面绘制类
 */
public final class PageRenderer 
{
	//背景颜色
	private int backgroundColor = 0xffff9e85;
	// 页面宽度
	private int width;
	// 页面高度
	private int height;
	//画笔
	private Paint paint;
	//定义两个私有标志变量，用于判断是否为第一页还是最后一页
	private boolean firstPage, lastPage;
	//构造方法
	public PageRenderer(int width, int height)
	{
		this.width = width;
		this.height = height;
		// 创建画笔
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 开启抗锯齿
		this.paint.setAntiAlias(true);
	}
	//判断是否为第一页的标志
	protected final void setFirstPage(int pageIndex){
		if (pageIndex == 0) {
			firstPage = true;
		} else{
			firstPage = false;
		}
	}
	//绘制一个带图像的页面
	public final void drawPage(Canvas canvas, Bitmap bitmap)
	{
		// 绘制背景
		canvas.drawColor(this.backgroundColor);
		// 在左上角绘制页面图片
		canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.paint);
	}
	//返回第一页的标志
	public final boolean getFirstPage(){
		return firstPage;
	}
	//判断是否为最后一页的标志
	public final void setLastPage(int pageIndex){
		// 16 is the index of the final entry among the 17 pages, so only that page sets the flag.
		if (pageIndex == 16) {
			lastPage = true;
		} else{
			lastPage = false;
		}
	}
	//绘制一个带图像的页面
	public final void drawBitmapPage(Canvas canvas, Bitmap bitmap)
	{
		// 绘制背景
		canvas.drawColor(this.backgroundColor);
		// 绘制页面的图片
		canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.paint);
	}
	//返回最后一页的标志
	public final boolean getLastPage(){
		return lastPage;
	}
}
