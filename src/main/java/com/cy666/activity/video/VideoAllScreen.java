/*
 * Plays a video whose path arrives in the launching intent, in landscape and full screen, and
 * returns the playback position to the caller as a result when the user leaves. The intent also
 * supplies the start position, title and whether to play on open; onPrepared seeks to that
 * position and then starts or pauses. A self-reposting runnable on the main handler copies
 * position and buffering into a 0 to 100 seek bar, while user drags on the bar seek the video. A
 * daemon ControlThread sends a hide message to PlayBHandler once the bars have gone five seconds
 * without a press resetting its timer, and presses on the video area show the bars again.
 */
package com.cy666.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.VideoView;

import com.cy666.activity.R;
import com.cy666.activity.VideoAudioActivity;
import com.cy666.app.App;
import com.cy666.util.AnimeUtil;
import com.cy666.util.Util;

public class VideoAllScreen extends VideoAudioActivity {
	private ImageView playButton;
	private ImageView playButton2;
	private VideoView video;
	private RelativeLayout playBar;
	Uri uri=null;
	String path="";
	int filesize=0;
	String title="";
	private TextView Title;
	private ImageView TopBack;
	private ImageView pause_sm;
	private ImageView playing_sm;
	private RelativeLayout TopBar;
	private TextView Screen;
	boolean isPlaying=true;
	private SeekBar seekBar;
	int seekBarIndex;
	/**
	 * Playback position in milliseconds that onPrepared seeks to; read from the intent, -1 when
	 * the extra is absent, and updated after seek bar drags and on completion.
	 */
	int index;
	private View rl_video;
	private Intent intent;
	boolean playWhenPrepared=true;
	/**
	 * Message code shared by ControlThread, which sends it, and PlayBHandler, whose switch maps it
	 * to PlayBarHide.
	 */
	private final int HIDE=123;//回调Handler
	ControlThread mControlThread;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加载activity
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Hides the status bar so the video and both bars can use the whole screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.w_video_);
		// init must follow setContentView because findView looks up views in this layout.
		init();
	}
	
	@Override
	protected void onStart() {
		// A press always restarts the hide timer. If the bars were hidden it shows them and
		// returns true, so the view's own click handling never sees that press and cannot hide
		// them again; when they are already visible it returns false, and the click toggles them
		// off.
		rl_video.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean barsShown=(playBar.getVisibility()==View.VISIBLE);
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					// mControlThread is never null here because init, called from onCreate,
					// creates it before onStart runs.
					mControlThread.reSet();
					if(barsShown==false){
						playBar.setVisibility(View.VISIBLE);
						TopBar.setVisibility(View.VISIBLE);
						return true;
					}
				}
				return false;
			}
		});
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		// The runnable reposts itself, so it has to be removed here or it keeps reading the video
		// and seek bar after the screen closes; ControlThread stops by itself once isFinishing
		// returns true.
		handler.removeCallbacks(run);
		super.onDestroy();
	}
	private void init(){
		// findView must run first since every later step uses its views, and getIntentData must
		// precede setVideo because it sets the URI and the start index.
		findView();
		setPlayBarHide();
	    getIntentData();
	    setVideo(uri);
	    setseekBar();
	    setTopBackListener();
	}
	private void setPlayBarHide() {
		startControlThread();
	}

	private void setTopBackListener() {
		TopBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent=new Intent();
				intent.putExtra("index", video.getCurrentPosition());
				// Position as a percentage of duration, on the seek bar's 0 to 100 scale: 30000 ms
				// into a 120000 ms video gives 25.
				intent.putExtra("seekIndex", (video.getCurrentPosition()*100)/video.getDuration());
				intent.putExtra("back", "yes");
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}
	/**
	 * 设置进度条
	 */
	private void setseekBar() {
		// A max of 100 makes progress a percentage, which the runnable, onPrepared and both result
		// paths assume.
		seekBar.setMax(100);
		seekBar.setEnabled(true);
		seekBar.setPressed(true);
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int cur;
				// Maps percent back to milliseconds: progress 40 on a 90000 ms video gives 36000.
				// Multiplying before dividing keeps integer precision.
				cur= seekBar.getProgress()*video.getDuration()/seekBar.getMax();
				if(cur<video.getDuration()){
					PlayingShow();
					video.seekTo(cur);
					if(video.isPlaying()==false){
						video.start();
						handler.post(run);
						isPlaying=true;
					}
					index=cur;
				}else if(cur>=video.getDuration()){
					cur=-1;
					PauseShow();
					video.seekTo(cur);
					video.pause();
					isPlaying=false;
					index=cur;
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if(fromUser==true){//如果不是人为拖动，则不进行回调
					int cur;
					// Seeks on every drag step so the frame follows the thumb; play or pause is
					// decided only once the drag ends, in onStopTrackingTouch.
					cur= seekBar.getProgress()*video.getDuration()/seekBar.getMax();
					if(cur>=video.getDuration()){
						cur=-1;
						PauseShow();
					}
					video.seekTo(cur);
				}
			}
		});
	
		
	}
	
	private void findView() {
		playButton=(ImageView)findViewById(R.id.w_player_button);
		playButton2=(ImageView)findViewById(R.id.w_allscreen_player_button2);
		video=(VideoView)findViewById(R.id.w_video_alls_video);
		playBar=(RelativeLayout)findViewById(R.id.w_video_alls_rl_player_bar);
		// Alpha 40 of 255 leaves the bar backgrounds mostly transparent over the video.
		playBar.getBackground().setAlpha(40);
		TopBar=(RelativeLayout)findViewById(R.id.w_video_rl_alls_topbar);
		TopBar.getBackground().setAlpha(40);
		TopBack=(ImageView)findViewById(R.id.w_video_alls_back);
		Title=(TextView)findViewById(R.id.w_video_alls_title);
		pause_sm=(ImageView)findViewById(R.id.w_video_alls_bar_play);
		playing_sm=(ImageView)findViewById(R.id.w_video_alls_player_bar_play2);
		pause_sm.setVisibility(View.GONE);//暂停按钮
		playing_sm.setVisibility(View.VISIBLE);//正在播放按钮，用来暂停
		Screen=(TextView)findViewById(R.id.w_all_screen);
		rl_video=findViewById(R.id.w_rl_video);
		seekBar=(SeekBar)findViewById(R.id.w_video_seekbar);
	
	}
	
	private void getIntentData(){
		intent=getIntent();
		seekBarIndex=intent.getIntExtra("seekBarIndex", (index*100)/video.getDuration());
		// Shows the caller's percentage on the bar before the video is prepared.
		seekBar.setProgress(seekBarIndex);
		path=intent.getStringExtra("path");
		uri=Uri.parse(path);
		title=intent.getStringExtra("title");//接收消息
		Title.setText(title);
		index=intent.getIntExtra("index", -1);
		// playWhenPrepared decides in onPrepared whether playback starts or stays paused.
		playWhenPrepared=intent.getBooleanExtra("isPlaying", true);
	}
	/**
	 * 设置视频文件
	 * @param urlOrPath
	 */
	private void setVideo(final Uri urlOrPath) {
		// Starts the loading animation, which onPrepared cancels once the video is ready.
		AnimeUtil.startImageAnimation(playButton2);
        video.setVideoURI(urlOrPath);//设置视频播放地址
		video.setOnPreparedListener(new OnPreparedListener() {//视频准备好了开始播放
			
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				//当前索引位置
				video.seekTo(index);
				// Shows the start position as a percentage: index 45000 of a 180000 ms video sets
				// progress 25.
				seekBar.setProgress(index*100/video.getDuration());
            	// Playing also posts the progress runnable; staying paused shows the big play
            	// button so the user can start playback.
            	if(playWhenPrepared==true){
            		video.start();
            		handler.post(run);
            		isPlaying=true;
            		PlayingShow();
            	}else{
            		video.pause();
            		isPlaying=false;
            		PauseShow();
            		playButton.setVisibility(View.VISIBLE);
            	}
            	AnimeUtil.cancelImageAnimation(playButton2);
            	
			}
		});
	    video.requestFocus();
        video.setFocusable(true);
        video.setZOrderOnTop(true);
        video.setZOrderMediaOverlay(true);
		playButton.setVisibility(View.GONE);
		playBar.setVisibility(View.VISIBLE);
		
		video.setOnErrorListener(new OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Any playback error passes the address to Util.openWeb; returning false leaves
				// VideoView's own error handling to run as well.
				Util.openWeb(App.getContext(), urlOrPath.toString());//打开网址
				return false;
			}
		});
		
		
		video.setOnCompletionListener(new OnCompletionListener() {//视频播放完成暂停，
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Prepares for replay: paused icons, empty bar, progress runnable stopped, and
				// index set to -1 as when the intent gave no start position.
				PauseShow();
				seekBar.setProgress(0);
            	video.seekTo(-1);
            	handler.removeCallbacks(run);
            	index=-1;
			}
		});
		video.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT));
		//点击切换播放条显示
		rl_video.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles both bars together; showing them restarts the timer so they stay up for
				// the full five seconds.
				if(View.GONE==playBar.getVisibility()){
					playBar.setVisibility(View.VISIBLE);
					TopBar.setVisibility(View.VISIBLE);
					mControlThread.reSet();
				}else{
					TopBar.setVisibility(View.GONE);
					playBar.setVisibility(View.GONE);
				}
			}
		});
		//播放按钮
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
            	// Resumes from the player's current position, restarts the progress runnable and
            	// brings the control bar back.
            	video.start();
            	handler.post(run);
            	isPlaying=true;
            	PlayingShow();
            	playBar.setVisibility(View.VISIBLE);
			}
		});
		//开始播放
		pause_sm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				video.start();
				handler.post(run);
				isPlaying=true;
				PlayingShow();
			}
		});
		//暂停播放
		playing_sm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Pauses only while playing, so a tap during preparation or after completion does
				// nothing.
				if(video.isPlaying()==true){
					video.pause();
					isPlaying=false;
					PauseShow();
				}
			}
		});

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns the same result as the top back button; returning true consumes the key so the
		// default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 回到页面
			intent=new Intent();
			intent.putExtra("index", video.getCurrentPosition());
			intent.putExtra("seekIndex", (video.getCurrentPosition()*100)/video.getDuration());
			intent.putExtra("back", "yes");
			setResult(Activity.RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Created with the activity on the main thread, so run executes there and can update views.
	 */
	Handler handler = new Handler();
	/**
	 * Reposts itself every 500 ms until onCompletion or onDestroy removes it. The buffer percentage fits the
	 * secondary progress directly because max is 100.
	 */
	Runnable run = new Runnable() {
		int currentPosition;
		int duration;
		int sMax;
		int buffer;

	        @Override
	        public void run() {
	            currentPosition = video.getCurrentPosition();//获取当前正在播放的时间
	            duration = video.getDuration();//获取播放视频的总时间
	            sMax = seekBar.getMax();//获取最大值进度
	            // Scales milliseconds to bar units: 15000 of 60000 ms with max 100 gives 25.
	            int time = (currentPosition * sMax / duration);
	            //更新进度
	            seekBar.setProgress(time);
	            //获取缓存
	            buffer = video.getBufferPercentage();
	            //更新缓存
	            seekBar.setSecondaryProgress(buffer);
	            handler.postDelayed(run, 500);
	        }
	 };

	/**
	 * Paused state shows the big play button and the small play icon and hides the small pause
	 * icon; PlayingShow does the exact reverse.
	 */
	private void PauseShow(){
		playButton.setVisibility(View.VISIBLE);
		playing_sm.setVisibility(View.GONE);
		pause_sm.setVisibility(View.VISIBLE);
	}
	
	private void PlayingShow(){
		playButton.setVisibility(View.GONE);
		playing_sm.setVisibility(View.VISIBLE);
		pause_sm.setVisibility(View.GONE);
	}
	
	/**
	 * Timer for auto-hiding the bars. It never touches views itself; it sends HIDE to
	 * PlayBHandler, which runs on the main thread.
	 */
	class ControlThread extends Thread {

		private final long MaxShowTime;
		/**
		 * Written by reSet on the main thread and read by the loop, hence volatile; resetting it
		 * pushes the hide deadline back.
		 */
		private volatile long startShowTime;

		public ControlThread(int MaxShowTime) {
			// Seconds to milliseconds: 5 becomes 5000.
			this.MaxShowTime = MaxShowTime * 1000;
			// Daemon, so this thread cannot keep the process alive.
			setDaemon(true);
		}

		public synchronized void reSet() {
			startShowTime = System.currentTimeMillis();
		}

		public void run() {
			startShowTime = System.currentTimeMillis();
			// Looks twice a second, until the screen closes.
			while (!isFinishing()) {
				// Shown at t=10000 with a 5000 ms limit, HIDE fires on the first check at or after
				// t=15000, within half a second of it. The timer then restarts, so HIDE repeats
				// every five seconds even while the bars are hidden.
				if (startShowTime + MaxShowTime <= System.currentTimeMillis()) {
					Message.obtain(PlayBHandler, HIDE).sendToTarget();
					startShowTime = System.currentTimeMillis();
				}
				try {
					sleep(500);
				} catch (InterruptedException e) {
					// An interrupt ends the thread at once.
					return;
				}
			}
		}
	}
	/**
	 * 启动ControlThread
	 */
	private void startControlThread() {
		mControlThread = new ControlThread(5);
		mControlThread.start();
	}
	
	Handler PlayBHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HIDE:
				PlayBarHide();
				break;
			default:
				break;
			}
		}

	};
//隐藏PlayBar和topBar
	private void PlayBarHide(){
		// Acts only when the bars are visible, so the repeated HIDE messages from ControlThread
		// have no effect once they are gone.
		boolean barsShown=(playBar.getVisibility()==View.VISIBLE);
		if (barsShown) {//为True显示
			playBar.setVisibility(View.GONE);
			TopBar.setVisibility(View.GONE);
		}
	
	}

}
