/*
 * Holds the image URL that Gson reads from the data object of an upload reply.
 */
package com.example.upload.picture;

public class UploadImgInfo {
	private String imgurl;

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getImgurl() {
		return imgurl;
	}
}
