/*
 * Hot-video list response. Unlike the other response holders, its code is a String rather than an
 * int.
 */
package com.sylelix.bean;

import java.util.List;

/**
 * 热门视频列表接口的返回：{code, data:[VideoListInfo]}
 */
public class VideoListResult {
	private String code;
	private List<VideoListInfo> data;

	public String getCode() {
		return code;
	}

	public List<VideoListInfo> getData() {
		return data;
	}
}
