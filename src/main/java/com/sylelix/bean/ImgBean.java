/*
 * Wrapper of an integer code and one ImgBeanInfo payload, with plain accessors only.
 */
package com.sylelix.bean;

public class ImgBean {

	private int code;
	private ImgBeanInfo data;
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public ImgBeanInfo getData() {
		return data;
	}
	public void setData(ImgBeanInfo data) {
		this.data = data;
	}
	
}
