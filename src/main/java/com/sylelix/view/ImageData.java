package com.sylelix.view;

/**
 * 轮播图的一张图片：地址与宽高（宽高为 0 表示未知）
 */
public class ImageData {

	private String imgUrl;
	private int imgWidth;
	private int imgHeight;

	public ImageData(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getImgWidth() {
		return imgWidth;
	}

	public int getImgHeight() {
		return imgHeight;
	}
}
