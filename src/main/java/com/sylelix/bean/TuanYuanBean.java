/*
 * Carries a name, an index image value and a user id as strings, with a toString that prints all
 * three in one bracketed line.
 */
package com.sylelix.bean;

public class TuanYuanBean {
	/**
	 * These fields have package access, so other classes in com.sylelix.bean can read or change
	 * them without going through the setters.
	 */
	String name;
	String indeximg;
	String user_id;

	public TuanYuanBean(String name, String indeximg, String user_id) {
		this.name = name;
		this.indeximg = indeximg;
		this.user_id = user_id;
	}

	@Override
	public String toString() {
		return "TuanYuanBean [name=" + name + ", indeximg=" + indeximg
				+ ", user_id=" + user_id + "]";
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIndeximg() {
		return indeximg;
	}

	public void setIndeximg(String indeximg) {
		this.indeximg = indeximg;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
