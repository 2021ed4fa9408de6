/*
 * Mutable comment record: four string fields, each with a plain getter and setter and no
 * validation, so any field never set stays null.
 */
package com.sylelix.bean;

/**
 * 一条评论：内容、评论人、头像、时间
 */
public class Commend {
	private String content;
	private String username;
	private String imgurl;
	/**
	 * Time is kept as the raw string, with no parsing or format check.
	 */
	private String time;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
