/*
 * Plays background music from a fixed list of 17 raw tracks and takes commands through a broadcast
 * with action ACTION_CONTROL, whose int extra CMD selects next, previous, stop, pause or play.
 * onCreate registers the receiver and starts track 0. The receiver moves trackIndex and calls
 * playTrack, which releases the old player before creating a new one. playState records whether
 * the current player has been released, so playTrack and onDestroy skip releasePlayer on a player
 * that is already released.
 */
package com.talridex.pigwatermelon;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * 背景音乐后台服务类
 */
public class MusicPigWatermelonService extends Service {
	MediaPlayer player;		//播放器
	private CmdReceiver cmdReceiver; //声明一个自定义的广播接收器
	// 音乐ID数组
	static int[] trackIds = {R.raw.track0, R.raw.track1, R.raw.track2, R.raw.track3, R.raw.track4, R.raw.track5,
		R.raw.track6, R.raw.track7, R.raw.track8, R.raw.track9, R.raw.track10, R.raw.track11,
		R.raw.track12, R.raw.track13, R.raw.track14, R.raw.track15, R.raw.track16};
	int trackIndex = 0;		// 当前播放的音乐索引
	int playState;			// 播放状态：0播放中，1已释放，2已暂停
	
	// 播放指定索引对应的曲目
	final void playTrack(Context context){
		// 播放器未释放时先释放
		if(playState != 1)
			releasePlayer();
		// 重新装载播放器
		player = MediaPlayer.create(context, trackIds[trackIndex]);
		player.start();
	
		playState = 0;
	}
	// 释放播放器资源
	final void releasePlayer(){
		player.stop();
		player.release();
		playState = 1;
	}
	public IBinder onBind(Intent arg){
		return null;
	}
	 public void onCreate(){
	  	super.onCreate();
	   	// 创建自定义的广播接收器
	   	this.cmdReceiver = new CmdReceiver(this);
	   	// 创建一个意图过滤器
	   	IntentFilter filter = new IntentFilter();
	   	// 为意图过滤器设置Action
	   	filter.addAction(PigWatermelonActivity.ACTION_CONTROL);										
	   	// 将广播接收器与过滤器绑定
	   	this.registerReceiver(this.cmdReceiver, filter);
	   	// 初始化播放器
	   	player = new MediaPlayer();
	   	// The empty player is released at once only so that player is non-null and playState can
	   	// start at 1; playTrack then skips releasePlayer and creates the first real player.
	   	player.release();
	   	// 设置初始状态
	   	playState = 1;
	   	// 第一个音乐开始播放
		playTrack(this);
	}
	public void onDestroy(){
		// 卸载广播接收器
		this.unregisterReceiver(this.cmdReceiver);
		// 停止命令的广播未送到时，在这里释放播放器
		if(playState != 1)
			releasePlayer();
		super.onDestroy();
	}
	// 内部类：广播接收器
	public class CmdReceiver extends BroadcastReceiver{
		// 所属服务
		private MusicPigWatermelonService service;
		public CmdReceiver(MusicPigWatermelonService service){
			this.service = service;
		}
		public void onReceive(Context context, Intent intent){
			// 获取Extra信息
			switch(intent.getIntExtra(PigWatermelonActivity.CMD, -1)){
				case 0:
					// 下一曲
					if(service.trackIndex != trackIds.length - 1){
						service.trackIndex++;
						// 播放指定曲目
						service.playTrack(context);
					}
					break;
				case 1:
					// 上一曲
					if(service.trackIndex != 0){
						service.trackIndex--;
						service.playTrack(context);
					}
					break;
				case 2:
					// 停止
					service.releasePlayer();
					break;
				case 3:
					// Only a playing player is paused; otherwise playState keeps its old value.
					if(service.player.isPlaying()){
						// 暂停
						service.player.pause();
						service.playState = 2;
					}
					
					break;
				case 4:
					// 播放
					service.player.start();
					service.playState = 0;
					break;
			}
		}
	}
}
