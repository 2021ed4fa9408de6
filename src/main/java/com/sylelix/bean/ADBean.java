/*
 * Holds a decoded carousel response: a numeric code and the list of ADInfo items, both read only
 * through getters.
 */
package com.sylelix.bean;

import com.stevenhu.android.phone.bean.ADInfo;

import java.util.List;

/**
 * 轮播图接口的返回：{code, data:[ADInfo]}
 */
public class ADBean {
	private int code;
	private List<ADInfo> data;

	public int getCode() {
		return code;
	}

	public List<ADInfo> getData() {
		return data;
	}
}
