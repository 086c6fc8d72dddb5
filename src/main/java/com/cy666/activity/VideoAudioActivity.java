/*
 * Base activity that gives subclasses ways to play media. The id-based playAudio and playVideo
 * send a user who is not logged in to Login, and otherwise open a detail screen with the id.
 * playVideo with a Uri builds a dialog around a VideoView with a control bar that a tap toggles, a
 * play button, a pause toggle and a fullscreen switch. The MediaPlayer field is created with the
 * activity and released in onDestroy.
 */
package com.cy666.activity;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cy666.activity.video.VideoDetail;
import com.cy666.activity.video.VoiceDetailActivity;
import com.cy666.app.App;
import com.cy666.model.UserData;
import com.cy666.util.UIUtils;
import com.cy666.util.Util;

public class VideoAudioActivity extends Cy666Activity{
	MediaPlayer mPlayer = new MediaPlayer();
	boolean play = true;    //是否播放

	@Override
	protected void onDestroy() {
		// Released before the base teardown so the player's native resources are freed when the
		// screen closes; the player must not be used after this.
		mPlayer.release();
		super.onDestroy();
	}

	/**
	 * 语音播放
	 * @param url
	 */
	public void playAudio(String url){
	}

	/**
	 * 音频播放
	 * @param id
	 * @param uri
	 */
	public void playAudio(int id,final Uri uri){		
		if(UserData.getUser() == null){
			intentActivity(Login.class);
		}else{
			// The id is passed as text under the key "id".
			intentActivity(VoiceDetailActivity.class,"id",id+"");
		}
	}

	/**
	 * 视频播放
	 * @param uri
	 */
	public void playVideo(final Uri uri,String playTime,String brief){
		// Inflated with no parent because it becomes the dialog's content, so every control below
		// is looked up in this view, not in the activity layout.
		View view = getLayoutInflater().inflate(R.layout.w_video, null);
		final VideoView video = (VideoView) view.findViewById(R.id.w_video);
		final View playBar = view.findViewById(R.id.w_rl_player_bar);
		final ImageView play_sm = (ImageView) view.findViewById(R.id.w_player_bar_play);
		final TextView Screen = (TextView) view.findViewById(R.id.w_all_screen);
		View rl_video = view.findViewById(R.id.w_rl_video);
		final ImageView player = (ImageView) view.findViewById(R.id.w_player_button);
		final Dialog dialog = new Dialog(VideoAudioActivity.this);
		
		//设置uri
		video.setVideoURI(uri);
		
		//控制焦点
		video.requestFocus();  
		video.setFocusable(true); 
		
		//把显示的播放层z轴置顶
		video.setZOrderOnTop(true);
		video.setZOrderMediaOverlay(true);
		
		//视频播放出错时打开网页
		video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Util.openWeb(App.getContext(),uri.toString());
				return false;
			}
		});
		
		//视频结束
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				dialog.cancel();
				dialog.dismiss();
			}
		});
		
		//获取屏幕宽
		int width = UIUtils.getScreenWidth(VideoAudioActivity.this);
		
		//设置缩放规制
		FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		video.setLayoutParams(videoParams);				//设置视频缩放规则
		
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);   
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		
		//设置dialog缩放规则
		Window mwindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mwindow.getAttributes();

        // The dialog is as wide as the screen and 350 dp tall; the fullscreen switch restores
        // these same two values when it leaves fullscreen.
        lp.width = width;
        lp.height = Util.dpToPx(350);

        mwindow.setAttributes(lp);

		//播放声音时左上控制声音大小
		dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		//绑定点击事件
		rl_video.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A gone bar is shown, and any other state hides it.
				if(View.GONE == playBar.getVisibility()){
					playBar.setVisibility(View.VISIBLE);
				}else{
					playBar.setVisibility(View.GONE);
				}
			}
		});
		// The large play button is hidden while the video plays and shown again when play_sm
		// pauses, so it marks the paused state.
		player.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				video.start();
				player.setVisibility(View.GONE);
				playBar.setVisibility(View.VISIBLE);
			}
		});
		play_sm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(video.isPlaying()){
					video.pause();
					player.setVisibility(View.VISIBLE);
				}else{
					video.start();
					player.setVisibility(View.GONE);
				}
			}
		});
		Screen.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Full screen: the dialog's window fills the landscape screen and its video
					// view fills the dialog; back in portrait the dialog takes its first size.
					int mCurrentOrientation = getResources().getConfiguration().orientation;
				   // The current configuration decides the direction: portrait goes to fullscreen
				   // landscape, landscape goes back to portrait, and any other orientation does
				   // nothing.
				   if(mCurrentOrientation==Configuration.ORIENTATION_PORTRAIT)
				   {
						// Paused before the orientation and size change, and started again once
						// the video view fills the dialog.
						video.pause();
						Log.i("info","portrait");
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						mwindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
						getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,   
						        WindowManager.LayoutParams.FLAG_FULLSCREEN);
						FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
						video.setLayoutParams(videoParams);				//设置视频缩放规则
						video.start();
				   }else if (mCurrentOrientation==Configuration.ORIENTATION_LANDSCAPE){
						Log.i("info","landscape");  
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						mwindow.setLayout(width, Util.dpToPx(350));
						getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
						
				   } 
				}
			});
		
		//显示dialog
		dialog.show();
		
	}

	/**
	 * 观看视频
	 */
	public void playVideo(int id,final Uri uri){
		if(UserData.getUser() == null){
			intentActivity(Login.class);
		}else{
			// The same login check as the id-based playAudio, but this one opens VideoDetail.
			intentActivity(VideoDetail.class,"id",id+"");
		}
	}

}
