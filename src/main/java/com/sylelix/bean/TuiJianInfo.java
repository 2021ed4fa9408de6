/*
 * Read-only product recommendation: an id and an image address, filled reflectively because there
 * are no setters.
 */
package com.sylelix.bean;

/**
 * 商城推荐位：商品 id 和图片地址
 */
public class TuiJianInfo {
	private String id;
	private String imgurl;

	public String getId() {
		return id;
	}

	public String getImgurl() {
		return imgurl;
	}
}
