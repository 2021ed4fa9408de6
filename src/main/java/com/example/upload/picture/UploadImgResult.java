/*
 * Gson maps the picture upload reply onto this class; both managers treat code 1 as success.
 */
package com.example.upload.picture;

public class UploadImgResult {
	private int code;
	private UploadImgInfo data;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public UploadImgInfo getData() {
		return data;
	}
	public void setData(UploadImgInfo data) {
		this.data = data;
	}
}
