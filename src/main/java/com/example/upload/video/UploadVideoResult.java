package com.example.upload.video;

/**
 * Reply of a video upload, filled by Gson: code 1 means success, data is the server's message.
 */
public class UploadVideoResult {
	private int code;
	private String data;

	public int getCode() {
		return code;
	}

	public String getData() {
		return data;
	}
}
