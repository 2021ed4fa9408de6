package com.example.upload.video;

import android.graphics.Bitmap;

/**
 * One local video for the pick-and-upload grid: its file path and a thumbnail (may be null).
 */
public class VideoBean {
	private String videoPath;
	private Bitmap videoBitmap;

	public VideoBean(String videoPath, Bitmap videoBitmap) {
		this.videoPath = videoPath;
		this.videoBitmap = videoBitmap;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public Bitmap getVideoBitmap() {
		return videoBitmap;
	}
}
