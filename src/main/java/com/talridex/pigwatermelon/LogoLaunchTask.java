/*
 * Runs once when LogoActivity's timer fires, on the timer's own thread. It starts
 * PigWatermelonActivity from the stored activity and then finishes that activity, so the splash
 * screen is removed from the back stack.
 */
package com.talridex.pigwatermelon;

import android.content.Intent;

import java.util.TimerTask;

/**
 * 定时启动任务类，到时后启动主Activity
 */
final class LogoLaunchTask extends TimerTask{
	private LogoActivity activity; // 启动主程序的Activity
	// 创建一个构造函数，以完成一些初始化工作
	LogoLaunchTask(LogoActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final void run() {
		// 创建目标Intent对象
		Intent intent = new Intent(this.activity, PigWatermelonActivity.class);
		// 启动Activity
		this.activity.startActivity(intent);
		
		// 终止自己
		this.activity.finish();
	}
}
