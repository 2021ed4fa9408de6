package com.sylelix.leexiao.adapter;

/**
 * 封装的新闻图片
 *
 */
public class NewsBean {

	/**
	 * 视频描述
	 */
	public CharSequence videoDescibe;
	/**
	 * 图标连接
	 */
	public String iconUrl;
	/**
	 * 点击量
	 */
	public CharSequence clickNumber;
	/**
	 * 描述
	 */
	public CharSequence descibe;
	

}
