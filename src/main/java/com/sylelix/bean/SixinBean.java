/*
 * Immutable private-message row, built in one constructor call and read through getters; every
 * value, including the unread count, is a string.
 */
package com.sylelix.bean;

/**
 * 私信列表的一行：发信人、内容、时间、未读条数；userid 是当前登录用户
 */
public class SixinBean {
	private String from_user_id;
	private String from_username;
	private String content;
	private String from_imgurl;
	private String dateandtime;
	private String userid;
	/**
	 * This is the unread count exactly as sent. Parse it before comparing or adding;
	 * Integer.parseInt throws NumberFormatException on an empty string.
	 */
	private String count;

	/**
	 * The constructor takes seven String arguments in a row, so swapped arguments still compile;
	 * keep this exact order at every call site.
	 */
	public SixinBean(String from_user_id, String from_username, String content,
			String from_imgurl, String dateandtime, String userid, String count) {
		this.from_user_id = from_user_id;
		this.from_username = from_username;
		this.content = content;
		this.from_imgurl = from_imgurl;
		this.dateandtime = dateandtime;
		this.userid = userid;
		this.count = count;
	}

	public String getFrom_user_id() {
		return from_user_id;
	}

	public String getFrom_username() {
		return from_username;
	}

	public String getContent() {
		return content;
	}

	public String getFrom_imgurl() {
		return from_imgurl;
	}

	public String getDateandtime() {
		return dateandtime;
	}

	public String getUserid() {
		return userid;
	}

	public String getCount() {
		return count;
	}
}
