/*
 * Mutable description of one local video: a name, the file path held in data, the duration as a
 * string, and a decoded thumbnail.
 */
package com.sylelix.bean;

import android.graphics.Bitmap;

/**
 * 本机的一个视频：名称、路径、时长和缩略图
 */
public class VideoInfoBean {
	private String vedioName;
	private String data;
	private String time;
	/**
	 * This holds a live Bitmap, so a list of these keeps every thumbnail in memory for as long as
	 * the list exists.
	 */
	private Bitmap image;

	public String getVedioName() {
		return vedioName;
	}

	public void setVedioName(String vedioName) {
		this.vedioName = vedioName;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
}
