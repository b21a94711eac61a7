package com.talridex.pigwatermelon;

import android.app.Activity;
import android.os.Bundle;

import java.util.Timer;

/**
 * 启动logo界面
 */
public class LogoActivity extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		// 启动一个定时器，1.5秒后自动执行任务
		Timer timer = new Timer();
		timer.schedule(new LogoLaunchTask(this), 1500);
	}
}
