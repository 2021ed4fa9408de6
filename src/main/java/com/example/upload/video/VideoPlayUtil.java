package com.example.upload.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoPlayUtil {

	/**
	 * 调用系统播放器播放本地视频
	 * 
	 * @param activity
	 * @param dataType
	 *            视频类型
	 * @param videoPath
	 *            视频路径
	 */
	@SuppressLint("SdCardPath")
	public static void playLocalVideo(Activity activity, String dataType,
			String videoPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse("file://" + videoPath);
		intent.setDataAndType(uri, dataType);
		activity.startActivity(intent);
	}
	
	@SuppressLint("SdCardPath")
	public static void playLocalVideo(Activity activity, String videoPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse("file://" + videoPath);
		// No MIME type is set, so resolving a player depends on the URI alone.
		intent.setData(uri);
		activity.startActivity(intent);
	}

	/**
	 * @param activity
	 * @param dataType
	 *            视频类型
	 * @param videoUrl
	 *            视频链接地址
	 */
	public static void playNetVideo(Activity activity, String dataType,
			String videoUrl) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (TextUtils.isEmpty(dataType)) {
			dataType = "video/*";
		}
		Uri uri = Uri.parse(videoUrl);
		intent.setDataAndType(uri, dataType);
		activity.startActivity(intent);
	}

	public static void playNetVideo(Activity activity,
			String videoUrl) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(videoUrl);
		intent.setData(uri);
		activity.startActivity(intent);
	}
	/**
	 * 使用VideoView播放视频控件 
	 * 
	 * @param videoView
	 * @param videoPathUrl
	 * @param context
	 * @param isPlay
	 */
	public static void playByVideoView(VideoView videoView, String videoPathUrl,
			Context context,boolean isPlay) {
		Uri uri = Uri.parse(videoPathUrl);
		// 设置视频控制器
		videoView.setMediaController(new MediaController(context));
		// 设置视频路径
		videoView.setVideoURI(uri);
		// 开始播放视频
		if(isPlay){
			videoView.start();
		}
		
		videoView.requestFocus();//让VideoView获取焦点
	}
	/**
	 * 开始播放
	 * 
	 * @param videoView
	 */
	public static void startPlayVideoView(VideoView videoView) {
		videoView.start();
	}
}
