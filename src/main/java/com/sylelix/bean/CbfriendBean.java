/*
 * Maps a followed-shop JSON object with numeric keys onto fields through Gson's SerializedName,
 * because a Java field name cannot start with a digit; only keys "2" and "42" have getters.
 */
package com.sylelix.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 关注的店铺，服务器用数字作键："0","1","2","3","42"
 */
public class CbfriendBean {
	@SerializedName("0")
	private String data0;
	@SerializedName("1")
	private String data1;
	@SerializedName("2")
	private String data2;
	@SerializedName("3")
	private String data3;
	@SerializedName("42")
	private String data42;

	public CbfriendBean(String data0, String data1, String data2, String data3, String data42) {
		this.data0 = data0;
		this.data1 = data1;
		this.data2 = data2;
		this.data3 = data3;
		this.data42 = data42;
	}

	public String getData2() {
		return data2;
	}

	public String getData42() {
		return data42;
	}
}
