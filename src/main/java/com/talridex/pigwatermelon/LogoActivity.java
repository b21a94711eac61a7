/*
 * Shows the login layout as a splash screen, then uses a Timer to run LogoLaunchTask on a
 * background thread 1500 ms later, which opens the page-turning screen unless onDestroy has
 * cancelled the timer first.
 */
package com.talridex.pigwatermelon;

import android.app.Activity;
import android.os.Bundle;

import java.util.Timer;

/**
 * 启动logo界面
 */
public class LogoActivity extends Activity{
	private Timer timer; // 启动主界面的定时器
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		// 启动一个定时器，1.5秒后自动执行任务
		this.timer = new Timer();
		this.timer.schedule(new LogoLaunchTask(this), 1500);
	}
	// 提前离开时取消定时器，不再启动主界面
	@Override
	protected void onDestroy() {
		this.timer.cancel();
		super.onDestroy();
	}
}
