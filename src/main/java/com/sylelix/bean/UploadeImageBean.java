/*
 * My-videos response holder: a numeric status code plus the list of UploadeImageInfo entries,
 * read-only.
 */
package com.sylelix.bean;

import java.util.List;

/**
 * 我的视频列表接口的返回：{code, data:[UploadeImageInfo]}
 */
public class UploadeImageBean {
	private int code;
	private List<UploadeImageInfo> data;

	public int getCode() {
		return code;
	}

	public List<UploadeImageInfo> getData() {
		return data;
	}
}
