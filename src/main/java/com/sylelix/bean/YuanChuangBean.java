/*
 * Immutable original-video record with two constructors: the ten-argument one leaves imgurl null,
 * and the eleven-argument one chains to it and then sets imgurl.
 */
package com.sylelix.bean;

/**
 * 原创视频作品。列表接口带作者头像(imgurl)，个人中心接口不带
 */
public class YuanChuangBean {
	private String id;
	private String user_id;
	private String pic;
	private String time;
	private String media;
	private String ischeck;
	private String zan;
	private String browse;
	private String title;
	private String imgurl;
	private String username;

	/**
	 * Use this one when the source has no avatar. imgurl then stays null, so callers of getImgurl
	 * must handle null.
	 */
	public YuanChuangBean(String id, String user_id, String pic, String time, String media,
			String ischeck, String zan, String browse, String title, String username) {
		this.id = id;
		this.user_id = user_id;
		this.pic = pic;
		this.time = time;
		this.media = media;
		this.ischeck = ischeck;
		this.zan = zan;
		this.browse = browse;
		this.title = title;
		this.username = username;
	}

	public YuanChuangBean(String id, String user_id, String pic, String time, String media,
			String ischeck, String zan, String browse, String title, String imgurl,
			String username) {
		// Delegates the ten shared fields and then adds imgurl. In this parameter list imgurl sits
		// just before username, so a call meant for the shorter constructor that gains one extra
		// argument shifts username into imgurl.
		this(id, user_id, pic, time, media, ischeck, zan, browse, title, username);
		this.imgurl = imgurl;
	}

	public String getId() {
		return id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getPic() {
		return pic;
	}

	public String getMedia() {
		return media;
	}

	public String getBrowse() {
		return browse;
	}

	public String getTitle() {
		return title;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getUsername() {
		return username;
	}
}
