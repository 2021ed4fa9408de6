/*
 * Audition player list response: an integer code and a list of XuanXiuInfo entries, with getters
 * only.
 */
package com.sylelix.bean;

import java.util.List;

/**
 * 海选选手列表接口的返回：{code, data:[XuanXiuInfo]}
 */
public class XuanXiuBean {
	private int code;
	private List<XuanXiuInfo> data;

	public int getCode() {
		return code;
	}

	public List<XuanXiuInfo> getData() {
		return data;
	}
}
