/*
 * Read-only comment entry. With no constructor arguments and no setters, its fields can only be
 * filled reflectively, for example by a JSON mapper.
 */
package com.sylelix.bean;

/**
 * 评论列表接口里的一条评论
 */
public class CommentInfo1 {
	private String content;
	private String username;
	private String imgurl;
	private String dateandtime;

	public String getContent() {
		return content;
	}

	public String getUsername() {
		return username;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getDateandtime() {
		return dateandtime;
	}
}
