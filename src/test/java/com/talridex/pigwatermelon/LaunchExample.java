/*
 * Plays the system's part under Robolectric. splash opens the launcher activity and polls until it
 * finishes. launch builds the main activity from the intent the splash started, and the music
 * service from the intent the application started. screen renders the window into a bitmap. The
 * other test class reuses all three helpers and reads the shared service controller, so launch
 * must run before any service access.
 */
package com.talridex.pigwatermelon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * 启动示例（mvn test -Dtest=LaunchExample）：Robolectric代替设备，这里只做系统的那部分——
 * 像启动器一样打开闪屏，等它的定时器，再按记录下的意图打开主Activity和音乐服务，最后把屏幕存成图片。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchExample{
	/**
	 * Static and replaced on every launch, so it always refers to the service from the most recent
	 * launch.
	 */
	static ServiceController<MusicPigWatermelonService> service; // 系统创建的音乐服务
	// 像启动器一样打开闪屏，等它1.5秒后自己结束
	static Activity splash() throws Exception{
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class is resolved by name from the manifest's launcher intent, and setup() runs
		// create, start and resume.
		Activity logo = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
		// Polls for up to 50 × 100 ms = 5 s. It returns even if the splash never finishes, which
		// leaves that check to the caller.
		for(int i = 0; i < 50 && !logo.isFinishing(); i++)
			Thread.sleep(100);
		return logo;
	}
	// 打开闪屏要打开的主Activity和它启动的音乐服务，等页面图片载入完
	static ActivityController<PigWatermelonActivity> launch() throws Exception{
		// 告诉MediaPlayer替身每段音乐的长度
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(400, 0));
		// getNextStartedActivity removes the recorded intent, so the splash's one start is
		// consumed here.
		ActivityController<PigWatermelonActivity> album = Robolectric.buildActivity(PigWatermelonActivity.class, shadowOf(splash()).getNextStartedActivity()).setup();
		// peekNextStartedService leaves the intent recorded, so a test can still take it with
		// getNextStartedService. Only create() runs on the service.
		service = Robolectric.buildService(MusicPigWatermelonService.class, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService()).create();
		// Waits up to 100 × 50 ms = 5 s for the loading thread to store the last page.
		for(int i = 0; i < 100 && album.get().scaledPages[16] == null; i++)
			Thread.sleep(50);
		// Runs the main-thread work posted during startup before the activity is handed back.
		shadowOf(Looper.getMainLooper()).idle();
		return album;
	}
	// 像屏幕一样画出整个窗口（进行中的翻页动画随之前进）
	static Bitmap screen(Activity activity){
		View screen = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawing the decor view also draws the page view, whose computeScroll advances any
		// running turn by one frame.
		screen.draw(new Canvas(shot));
		return shot;
	}
	@Test
	public void start() throws Exception{
		Bitmap shot = screen(launch().get());
		File file = new File("target/screen.png").getAbsoluteFile();
		try(FileOutputStream out = new FileOutputStream(file)){
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("屏幕画面：" + file);
	}
}
