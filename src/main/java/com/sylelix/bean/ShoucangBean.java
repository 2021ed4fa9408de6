/*
 * Carries three string values, contentID, title_cn and Mtime, which the only constructor sets
 * together and the getters and setters expose without checks.
 */
package com.sylelix.bean;

public class ShoucangBean {
	private String contentID;
	private String title_cn;
	private String Mtime;

	public String getContentID() {
		return contentID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public String getTitle_cn() {
		return title_cn;
	}

	public void setTitle_cn(String title_cn) {
		this.title_cn = title_cn;
	}

	public String getMtime() {
		return Mtime;
	}

	/**
	 * The field is spelled Mtime and the parameter mTime, so the assignment needs no this prefix.
	 */
	public void setMtime(String mTime) {
		Mtime = mTime;
	}

	public ShoucangBean(String contentID, String title_cn, String mTime) {
		this.contentID = contentID;
		this.title_cn = title_cn;
		Mtime = mTime;
	}

}
