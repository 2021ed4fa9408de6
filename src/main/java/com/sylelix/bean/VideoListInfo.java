/*
 * Read-only hot-video list entry: seven string fields with getters only, filled by reflective
 * mapping; numeric-looking values such as browse stay strings.
 */
package com.sylelix.bean;

/**
 * 热门视频列表的一项
 */
public class VideoListInfo {
	private String id;
	private String user_id;
	private String imgurl;
	private String pic;
	private String title;
	private String username;
	private String browse;

	public String getId() {
		return id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getPic() {
		return pic;
	}

	public String getTitle() {
		return title;
	}

	public String getUsername() {
		return username;
	}

	public String getBrowse() {
		return browse;
	}
}
