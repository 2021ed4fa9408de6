/*
 * Response wrapper pairing an integer code with one GenXinInfo payload, using plain accessors
 * only.
 */
package com.sylelix.bean;

public class GenXinBean {

	private int code;
	private GenXinInfo data;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public GenXinInfo getData() {
		return data;
	}
	public void setData(GenXinInfo data) {
		this.data = data;
	}
	
}
