/*
 * Plays the video whose path arrives as the "videopath" extra, full screen and in landscape, with
 * a MediaController. onCreate reads the path and sets the window, then initView wires the click
 * and MediaPlayer listeners and calls initVideoView, which starts playback at once. The progress
 * bar is hidden when the player is prepared, when playback pauses, or on play once the view
 * reports it is playing; the play icon is hidden whenever play begins. Playback is paused in
 * onPause and resumed in onRestart.
 */
package com.sylelix.app.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sylelix.utils.LogUtil;
import com.example.zrtapp.R;

import widget.MyVideoView;

/**
 * 播放视频界面
 */
public class PlayVideoActivity extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

	private MyVideoView videoView;
	private String videopath;
	private MediaController mMediaCtrl;
	private ImageView iv_fullscreen, iv_play;
	private RelativeLayout rl_down;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playvideo);
		videopath = getIntent().getStringExtra("videopath");
		Log.e("videopath", videopath);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		initView();

	}

	private void initView() {
		videoView = (MyVideoView) findViewById(R.id.videoview);
		iv_play = (ImageView) findViewById(R.id.iv_play);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		iv_fullscreen = (ImageView) findViewById(R.id.iv_fullscreen);
		iv_play.setOnClickListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnErrorListener(this);
		videoView.setPlayPauseListener(new MyVideoView.PlayPauseListener() {

			@Override
			public void onPlay() {
				iv_play.setVisibility(View.GONE);

				// Only hides the spinner if the view already reports playing, so a play request
				// that is still loading keeps it visible.
				if (videoView.isPlaying()) {
					progressBar.setVisibility(View.GONE);
				}
				LogUtil.i("当前播放状态为：播放");
			}

			@Override
			public void onPause() {
				progressBar.setVisibility(View.GONE);
				LogUtil.i("当前播放状态为：暂停");
			}
		});
		iv_fullscreen.setOnClickListener(this);
		initVideoView(videopath);
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoView.pause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		videoView.resume();
	}

	private void initVideoView(String urlStr) {
		// false builds the controller without fast-forward and rewind buttons; it is anchored to
		// and drives the same video view.
		mMediaCtrl = new MediaController(this, false);
		mMediaCtrl.setAnchorView(videoView);
		mMediaCtrl.setMediaPlayer(videoView);
		videoView.setMediaController(mMediaCtrl);
		videoView.requestFocus();
		videoView.setVideoPath(urlStr);
		videoView.start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtil.i("Media onError");
		String errString = "未知错误";
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			errString = "媒体服务终止";
			break;
		}
		Toast.makeText(this, errString, Toast.LENGTH_LONG).show();
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LogUtil.i("当前播放状态为：播完");
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		LogUtil.i("Media onPrepared");
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_play:
			videoView.start();
			break;

		case R.id.iv_fullscreen:
			// The full-screen button closes this screen rather than changing the layout.
			finish();
			break;
		default:
			break;
		}
	}

}
