/*
 * Record of three strings, Title_CN, Mtime and lookNum, that the constructor sets together and
 * plain accessors read and change. Because only this constructor is declared, the class has no
 * no-argument constructor.
 */
package com.sylelix.bean;

public class SymevanBean {
	private String Title_CN;
	private String Mtime;
	private String lookNum;

	public String getTitle_CN() {
		return Title_CN;
	}

	public void setTitle_CN(String title_CN) {
		Title_CN = title_CN;
	}

	public String getMtime() {
		return Mtime;
	}

	public void setMtime(String mtime) {
		Mtime = mtime;
	}

	public String getLookNum() {
		return lookNum;
	}

	public void setLookNum(String lookNum) {
		this.lookNum = lookNum;
	}

	/**
	 * The parameters are lowercase, so Title_CN and Mtime are assigned without "this", while
	 * lookNum needs it because the names match.
	 */
	public SymevanBean(String title_CN, String mtime, String lookNum) {
		super();
		Title_CN = title_CN;
		Mtime = mtime;
		this.lookNum = lookNum;
	}

}
