/*
 * Holds an integer cur_version, which is 0 until set, and a file string; both are read and written
 * only through plain accessors.
 */
package com.sylelix.bean;

public class GenXinInfo {

	private int cur_version;
	private String file;

	public int getCur_version() {
		return cur_version;
	}

	public void setCur_version(int cur_version) {
		this.cur_version = cur_version;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

}
