/*
 * Video detail response: a numeric code plus a Data payload, with getters only.
 */
package com.sylelix.bean;

import com.example.benon.bean.Data;

/**
 * 视频详情接口的返回：{code, data:{info, commend}}
 */
public class PlayResult {
	private int code;
	private Data data;

	public int getCode() {
		return code;
	}

	public Data getData() {
		return data;
	}
}
