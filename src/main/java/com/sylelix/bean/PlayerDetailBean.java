/*
 * Live room list response: a numeric status code and a list of PlayerDetail items, both read-only.
 */
package com.sylelix.bean;

import java.util.List;

/**
 * 直播间列表接口的返回：{code, data:[PlayerDetail]}
 */
public class PlayerDetailBean {
	private int code;
	private List<PlayerDetail> data;

	public int getCode() {
		return code;
	}

	public List<PlayerDetail> getData() {
		return data;
	}
}
