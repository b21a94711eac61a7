/*
 * Exercises the app end to end through Robolectric. Each test launches through LaunchExample,
 * dispatches touches to the page view, and then checks the page index, rendered pixels, toasts and
 * the music service's fields. Pages are told apart by the colour of their top-left pixel, so the
 * helpers compare screen pixels at y=200 with scaledPages colours. The main looper must be idled
 * after touches and broadcasts so that posted work runs.
 */
package com.talridex.pigwatermelon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;

import net.youmi.android.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * 各项功能的测试：从启动器打开应用，手指触摸翻页视图
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ToastShadow.class)
public class PigWatermelonTest{
	// 手指在y=200处的动作
	static void touch(PigWatermelonActivity a, int action, float x){
		// Down time, event time and meta state are all 0, and every event lands at y=200.
		a.pageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 200, 0));
	}
	// 手指按下、移动、抬起
	static void swipe(PigWatermelonActivity a, float from, float to){
		touch(a, MotionEvent.ACTION_DOWN, from);
		touch(a, MotionEvent.ACTION_MOVE, to);
		touch(a, MotionEvent.ACTION_UP, to);
		// idle() runs only tasks already due and does not move the clock, so a turn started by the
		// lift is still animating afterwards.
		shadowOf(Looper.getMainLooper()).idle();
	}
	// 屏幕上x处的颜色
	static int shown(PigWatermelonActivity a, int x){
		// Renders the whole window on each call, which also steps any running turn animation.
		return LaunchExample.screen(a).getPixel(x, 200);
	}
	static int colour(PigWatermelonActivity a, int page){
		// The top-left pixel stands for the page; albumShowsFirstPage checks that neighbouring
		// pages differ, which this comparison relies on.
		return a.scaledPages[page].getPixel(0, 0);
	}
	// 最新Toast的图标和文字
	static String toast(){
		// The latest toast's view must be a LinearLayout with an icon at child 0 and the text at
		// child 1.
		LinearLayout layout = (LinearLayout) ShadowToast.getLatestToast().getView();
		assertNotNull(((ImageView) layout.getChildAt(0)).getDrawable());
		return ((TextView) layout.getChildAt(1)).getText().toString();
	}
	static MusicPigWatermelonService music(){
		return LaunchExample.service.get();
	}
	static void toLastPage(PigWatermelonActivity a){
		// Each swipe starts at x=300 in the right half, so 16 forward turns take page 0 to 16.
		for(int i = 0; i < 16; i++)
			swipe(a, 300, 100);
	}
	// 向音乐服务广播命令
	static void cmd(PigWatermelonActivity a, int cmd){
		// The integer is passed as the CMD extra; its effect on the service is traced in
		// musicFollowsCommandsWithinTracks.
		a.sendBroadcast(new Intent(PigWatermelonActivity.ACTION_CONTROL).putExtra(PigWatermelonActivity.CMD, cmd));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void splashStartsAlbumAndFinishes() throws Exception{
		Activity logo = LaunchExample.splash();
		assertTrue(logo instanceof LogoActivity);
		assertTrue(logo.isFinishing());
		// This works because splash() only polls the shadow and never consumes the recorded start.
		assertEquals(PigWatermelonActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void albumShowsFirstPageStartsMusicAndLoadsPages() throws Exception{
		PigWatermelonActivity a = LaunchExample.launch().get();
		int page0 = BitmapFactory.decodeResource(a.getResources(), R.drawable.page0).getPixel(0, 0);
		// 320x470 is Robolectric's default screen, so the first page is scaled to fill it.
		assertEquals(320, a.frontBitmap.getWidth());
		assertEquals(470, a.frontBitmap.getHeight());
		// The far corner of the scaled page matches the source's first pixel, so the colour
		// reaches the screen edge.
		assertEquals(page0, a.frontBitmap.getPixel(319, 469));
		assertEquals(page0, shown(a, 160));
		// Possible only because launch() peeked rather than took the service intent.
		assertEquals(MusicPigWatermelonService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		for(int i = 1; i < 17; i++){
			assertEquals(320, a.scaledPages[i].getWidth());
			// Also confirms that every page decoded by the background thread was scaled to the
			// screen width.
			assertNotEquals(colour(a, i - 1), colour(a, i));
		}
	}

	// 屏幕正好是页面图片的大小（32x47）时，缩放得到的就是原图
	@Test
	@Config(qualifiers = "w32dp-h47dp")
	public void pagesAlreadyScreenSizedStayUsable() throws Exception{
		PigWatermelonActivity a = LaunchExample.launch().get();
		// Slot 0 is included; here no page may be recycled, even though the thread recycles
		// originals.
		for(int i = 0; i < 17; i++)
			assertFalse(a.scaledPages[i].isRecycled());
		// (31, 46) is the last pixel of a 32x47 page.
		assertEquals(colour(a, 0), a.frontBitmap.getPixel(31, 46));
	}

	@Test
	public void adBannerAtBottomCentre() throws Exception{
		PigWatermelonActivity a = LaunchExample.launch().get();
		ViewGroup frame = (ViewGroup) a.pageView.getParent();
		AdView ad = (AdView) frame.getChildAt(1);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);
		assertEquals(frame.getHeight(), ad.getBottom());
		// Left plus right equal to the frame width means equal margins on both sides, that is,
		// centred.
		assertEquals(frame.getWidth(), ad.getLeft() + ad.getRight());
	}

	@Test
	public void turnForwardFollowsFingerThenCompletes() throws Exception{
		PigWatermelonActivity a = LaunchExample.launch().get();
		// Pressing at 300 in the right half starts a forward turn.
		touch(a, MotionEvent.ACTION_DOWN, 300);
		touch(a, MotionEvent.ACTION_MOVE, 160);
		shadowOf(Looper.getMainLooper()).idle();
		// The page index and music track have already advanced before the finger lifts.
		assertEquals(1, a.pageIndex);
		assertEquals(1, music().trackIndex);
		// 分界线在手指处：左边仍是第0页，右边露出第1页
		assertEquals(colour(a, 0), shown(a, 150));
		assertEquals(colour(a, 1), shown(a, 170));
		touch(a, MotionEvent.ACTION_UP, 160);
		// The 600 ms animation is still running after the lift.
		assertFalse(a.pageView.scroller.isFinished());
		// One second covers the 600 ms scroll, so the edge reaches 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// With the edge at 0, even x=5 shows page 1.
		assertEquals(colour(a, 1), shown(a, 5));
		assertTrue(a.pageView.scroller.isFinished());
	}

	@Test
	public void turnBackFromLeftHalf() throws Exception{
		PigWatermelonActivity a = LaunchExample.launch().get();
		swipe(a, 300, 100);
		// A press at x=20 is in the left half, so this turns from page 1 back to page 0.
		swipe(a, 20, 200);
		assertTrue(a.pageView.isTurningBack());
		assertEquals(0, a.pageIndex);
		assertEquals(0, music().trackIndex);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A back turn ends with the edge at the right border, so x=315 shows page 0.
		assertEquals(colour(a, 0), shown(a, 315));
	}

	@Test
	public void touchDuringTurnAbortsIt() throws Exception{
		PigWatermelonActivity a = LaunchExample.launch().get();
		swipe(a, 300, 250);
		// A new press while the first turn animates aborts it and starts a turn from page 1 to 2.
		touch(a, MotionEvent.ACTION_DOWN, 300);
		assertTrue(a.pageView.scroller.isFinished());
		assertEquals(2, a.pageIndex);
	}

	@Test
	public void firstPageHint() throws Exception{
		PigWatermelonActivity a = LaunchExample.launch().get();
		// A left-half press on page 0 only shows the hint toast.
		swipe(a, 20, 200);
		assertEquals("当前是第一页！", toast());
		assertEquals(0, a.pageIndex);
	}

	@Test
	public void lastPageStopsMusicAndHints() throws Exception{
		PigWatermelonActivity a = LaunchExample.launch().get();
		toLastPage(a);
		assertEquals(16, a.pageIndex);
		// Reaching page 16 leaves playState at 1, as after command 2.
		assertEquals(1, music().playState);
		swipe(a, 300, 100);
		assertEquals("当前是最后一页！", toast());
		assertEquals(16, a.pageIndex);
	}

	@Test
	public void linkInMiddleOfLastPage() throws Exception{
		PigWatermelonActivity a = LaunchExample.launch().get();
		toLastPage(a);
		// x=160 counts as the left half in setTouchPoint, yet on the last page a press there opens
		// a link and the page stays 16.
		swipe(a, 160, 160);
		Intent link = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("", link.getDataString());
		assertEquals(16, a.pageIndex);
	}

	@Test
	public void musicFollowsCommandsWithinTracks() throws Exception{
		PigWatermelonActivity a = LaunchExample.launch().get();
		MusicPigWatermelonService s = music();
		assertTrue(s.player.isPlaying());
		assertEquals(R.raw.track0, shadowOf(s.player).getSourceResId());
		// Command 1 on track 0 leaves the index at 0, the lower bound.
		cmd(a, 1);
		assertEquals(0, s.trackIndex);
		// Command 0 moves to the next track, loading track1.
		cmd(a, 0);
		assertEquals(R.raw.track1, shadowOf(s.player).getSourceResId());
		// Command 3 pauses playback.
		cmd(a, 3);
		assertFalse(s.player.isPlaying());
		cmd(a, -1);
		assertEquals(2, s.playState);
		// Command 4 resumes after the pause.
		cmd(a, 4);
		assertTrue(s.player.isPlaying());
		cmd(a, 2);
		assertEquals(1, s.playState);
		// Seventeen steps forward from track 1 would pass 16, so the index stops at the last
		// track.
		for(int i = 0; i < 17; i++)
			cmd(a, 0);
		assertEquals(R.raw.track16, shadowOf(s.player).getSourceResId());
		LaunchExample.service.destroy();
		// Once the service is destroyed, a broadcast command no longer changes trackIndex.
		cmd(a, 1);
		assertEquals(16, s.trackIndex);
	}

	@Test
	public void pauseResumeAndLeave() throws Exception{
		ActivityController<PigWatermelonActivity> album = LaunchExample.launch();
		album.pause();
		shadowOf(Looper.getMainLooper()).idle();
		// Pausing the activity leaves playState at 2, the same value seen after command 3 and -1.
		assertEquals(2, music().playState);
		album.resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(music().player.isPlaying());
		album.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		// Destroying the activity leaves playState at 1 and stops the service.
		assertEquals(1, music().playState);
		assertEquals(MusicPigWatermelonService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		// 服务先于停止命令的广播结束时，音乐也要释放
		album = LaunchExample.launch();
		LaunchExample.service.destroy();
		album.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music().player).getState());
	}

	@Test
	public void lastPageKeepsMusicStoppedThroughPauseResumeAndLeave() throws Exception{
		ActivityController<PigWatermelonActivity> album = LaunchExample.launch();
		// On page 16 the music is already at playState 1, and pausing and resuming must not
		// restart it.
		toLastPage(album.get());
		album.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, music().playState);
		album.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, music().playState);
	}
}
