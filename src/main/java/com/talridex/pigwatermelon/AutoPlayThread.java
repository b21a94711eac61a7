/*
 * Decodes pages 1 to 16 on a background thread, in ascending order, and writes each original and
 * its screen-scaled copy straight into the activity's pageImages and scaledPages arrays. Because
 * of that order, a non-null scaledPages[16] means every page is ready, and the tests poll for
 * exactly that.
 */
package com.talridex.pigwatermelon;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * 后台载入线程：载入第1至16页的图片并按屏幕大小缩放
 */
final class AutoPlayThread extends Thread{
	private Context context; // 上下文
	private PigWatermelonActivity activity; // 主Activity
	AutoPlayThread(Context context, PigWatermelonActivity activity){
		this.context=context;
		this.activity=activity;
	}
	
	@Override
	public void run() {
		// Slot 0 is never touched here, and i runs 1 through 16, so both arrays need at least 17
		// slots.
		for(int i = 1; i < 17; i++){
			this.activity.pageImages[i] = BitmapFactory.decodeResource(this.context.getResources(), this.activity.pageResIds[i]);
			// 按屏幕大小缩放后释放原图（缩放返回原图本身时不释放）
			this.activity.scaledPages[i] = PigWatermelonActivity.scaleBitmap(this.activity.pageImages[i]);
			if(this.activity.scaledPages[i] != this.activity.pageImages[i])
				this.activity.pageImages[i].recycle();
		}
	}
}
