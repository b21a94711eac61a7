/*
 * Handles touches on the page view. On each press it draws the page being left into the front
 * bitmap and the page being turned to into the back bitmap, hands both bitmaps to the PageView,
 * and then passes every event to pageView.handleTouch. A press on the right half sends CMD 0 (next
 * track) and a press on the left half sends CMD 1 (previous track). All of this state, including
 * pageIndex and both canvases, lives on the activity and is changed here.
 */
package com.talridex.pigwatermelon;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 页面触摸事件监听器
 */
final class PageTouchListener implements View.OnTouchListener{
	private PigWatermelonActivity activity; // 主Activity
	// 创建一个构造函数，以完成一些初始化工作
	PageTouchListener(PigWatermelonActivity activity){
		this.activity=activity;
	}
	public boolean onTouch(View v, MotionEvent e) {
		// 确保处理的是翻页视图
		if (v == this.activity.pageView){
			if(e.getAction() == MotionEvent.ACTION_DOWN){
				// 触屏时停止未完成的滚动动画
				if (!this.activity.pageView.scroller.isFinished()) {
					this.activity.pageView.scroller.abortAnimation();
				}
				// 点击坐标
				float pageX = e.getX();
				float pageY = e.getY();
				// 最后一页点击中间区域时打开链接
				if(this.activity.pageIndex == 16 && pageX < this.activity.screenWidth-150 && pageX > 150 && pageY < this.activity.screenHeight-100 && pageY > 100){
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse("");
					intent.setData(content_url);
					this.activity.startActivity(intent);
					// Returning false skips handleTouch, so this press starts no page turn.
					return false;
				}else{
					// 记录触摸点
					this.activity.pageView.setTouchPoint(pageX, pageY);
					//绘制当前页面
					this.activity.pageRenderer.drawPage(this.activity.frontCanvas, this.activity.scaledPages[this.activity.pageIndex]);
					// The music command follows the side that was tapped, not the turn direction,
					// and it is sent even when the turn is refused below.
					if(pageX > this.activity.screenWidth/2){
						Intent intent = new Intent();
						// 播放下一曲
						intent.setAction(PigWatermelonActivity.ACTION_CONTROL);
						intent.putExtra(PigWatermelonActivity.CMD, 0);
						this.activity.sendBroadcast(intent);
					}else{
						Intent intent = new Intent();
						// 播放上一曲
						intent.setAction(PigWatermelonActivity.ACTION_CONTROL);
						intent.putExtra(PigWatermelonActivity.CMD, 1);
						this.activity.sendBroadcast(intent);
					}
					if (this.activity.pageView.isTurningBack()) {//前翻
						// The flag is set from the current index before getFirstPage is read; at
						// index 0 there is no earlier page to show.
						this.activity.pageRenderer.setFirstPage(this.activity.pageIndex);
						if (this.activity.pageRenderer.getFirstPage()) {
							LinearLayout layout = new LinearLayout(this.activity);//创建对象
							ImageView image = new ImageView(this.activity);//创建提示图标
							TextView text = new TextView(this.activity);//创建提示文字
							text.setText("当前是第一页！");
							String str = text.getText().toString().trim();//当前在第一页
							Toast toast=Toast.makeText(this.activity, str, Toast.LENGTH_SHORT);
							//自定义Toast布局：图标加文字
							View toastView=toast.getView();
							layout.setOrientation(LinearLayout.HORIZONTAL);
							image.setImageResource(R.drawable.tishi);//添加提示图片
							layout.addView(image);//把图片添加到LinearLayout里
					        layout.addView(toastView);//把toast原视图添加到LinearLayout里
					        toast.setView(layout);//设置为Toast的视图
							toast.show();
							// Returning false leaves the bitmaps and pageIndex unchanged and skips
							// handleTouch.
							return false;
						} else {
							// Pre-decrement moves pageIndex back before indexing, so from page 5
							// the back canvas shows page 4.
							this.activity.pageRenderer.drawPage(this.activity.backCanvas, this.activity.scaledPages[--this.activity.pageIndex]);
						}
					} else {//后翻
						this.activity.pageRenderer.setLastPage(this.activity.pageIndex);
						// 如果当前是最后一页
						if (this.activity.pageRenderer.getLastPage()) {
							// 提示用户没有内容了
							LinearLayout layout = new LinearLayout(this.activity);//创建对象
							ImageView image = new ImageView(this.activity);//创建提示图标
							TextView text = new TextView(this.activity);//创建提示文字
							text.setText("当前是最后一页！");
							String str = text.getText().toString().trim();//当前在最后一页
							Toast toast=Toast.makeText(this.activity, str, Toast.LENGTH_SHORT);
							//自定义Toast布局：图标加文字
							View toastView=toast.getView();
							layout.setOrientation(LinearLayout.HORIZONTAL);
							image.setImageResource(R.drawable.tishi);//添加图片
							layout.addView(image);//把图片添加到LinearLayout里
					        layout.addView(toastView);//把toast原视图添加到LinearLayout里
					        toast.setView(layout);//设置为Toast的视图
							toast.show();
							return false;
						}
						// 如果不是最后一页
						else {
							// Pre-increment moves to the next page first. Arriving at 16 draws the
							// final page and sends CMD 2, which makes the service release its
							// player, so the music stops on the last page.
							if(++this.activity.pageIndex == 16){
								this.activity.pageRenderer.drawBitmapPage(this.activity.backCanvas, this.activity.scaledPages[16]);
								Intent i = new Intent();
								i.setAction(PigWatermelonActivity.ACTION_CONTROL);
								i.putExtra(PigWatermelonActivity.CMD, 2);
								// sendBroadcast方法将意图广播到与之匹配的广播接收器
								this.activity.sendBroadcast(i);
							}
							else{
								this.activity.pageRenderer.drawBitmapPage(this.activity.backCanvas, this.activity.scaledPages[this.activity.pageIndex]);
							}
						}
					}
					// Both branches that turn a page reach this line, so the view gets the old
					// page on the front and the new page on the back.
					this.activity.pageView.setBitmaps(this.activity.frontBitmap, this.activity.backBitmap);
				}
			}
			// 将触摸事件交由pageView处理
			this.activity.pageView.handleTouch(e);
		}
		return true;
	}
}
