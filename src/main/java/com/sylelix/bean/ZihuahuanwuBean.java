/*
 * Immutable calligraphy-for-goods work record, built by its single constructor and read through
 * getters.
 */
package com.sylelix.bean;

/**
 * 字画换物作品：标题、简介、作品图、发布人头像、详情页地址
 */
public class ZihuahuanwuBean {
	private String title;
	private String intro;
	private String img_path;
	private String imgurl;
	private String url;

	/**
	 * Five String parameters in a row. img_path is the work's picture and imgurl is the
	 * publisher's avatar, so swapping them compiles but shows the wrong image.
	 */
	public ZihuahuanwuBean(String title, String intro, String img_path, String imgurl, String url) {
		this.title = title;
		this.intro = intro;
		this.img_path = img_path;
		this.imgurl = imgurl;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getIntro() {
		return intro;
	}

	public String getImg_path() {
		return img_path;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getUrl() {
		return url;
	}
}
