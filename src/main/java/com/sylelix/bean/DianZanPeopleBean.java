/*
 * Immutable record of one voter: the constructor sets every value once and the getters read them
 * back.
 */
package com.sylelix.bean;

/**
 * 给选手投票(送花)的人
 */
public class DianZanPeopleBean {
	private String time;
	private String username;
	/**
	 * The flower count is a string, so any arithmetic or sorting on it needs parsing by the
	 * caller.
	 */
	private String flowers;
	private String imgurl;

	public DianZanPeopleBean(String time, String username, String flowers, String imgurl) {
		this.time = time;
		this.username = username;
		this.flowers = flowers;
		this.imgurl = imgurl;
	}

	public String getTime() {
		return time;
	}

	public String getUsername() {
		return username;
	}

	public String getFlowers() {
		return flowers;
	}

	public String getImgurl() {
		return imgurl;
	}
}
