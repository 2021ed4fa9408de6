/*
 * One image address under the key images; there is no setter, so it can only be filled
 * reflectively.
 */
package com.sylelix.bean;

/**
 * 选手详情里的一张图片
 */
public class ImageInfo {
	private String images;

	public String getImages() {
		return images;
	}
}
