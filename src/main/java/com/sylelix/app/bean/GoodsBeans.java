/*
 * Wraps the detail response, with a status code and a list of items.
 */
package com.sylelix.app.bean;

import java.util.List;

/**
 * 字画换物详情接口的返回：{code, data:[GoodsBean]}
 */
public class GoodsBeans {
	private int code;
	private List<GoodsBean> data;

	public int getCode() {
		return code;
	}

	public List<GoodsBean> getData() {
		return data;
	}
}
