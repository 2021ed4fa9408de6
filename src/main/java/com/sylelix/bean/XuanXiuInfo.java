/*
 * Holds one entry's integer counters plus a username and an image path, filled through the
 * implicit no-argument constructor and the setters. Identity rests on id alone: equals and
 * hashCode both use only id. Two instances with the same id therefore count as one element in
 * hash-based collections, even if their counters differ.
 */
package com.sylelix.bean;

public class XuanXiuInfo {
	private int id;
	private int vote_id;
	private int user_id;
	private String username;
	private int price_num;
	private int flower_sum;
	private int art_num;
	private int face_num;
	private int commend_num;
	private int figure_num;
	private String indeximg;
	private int picct;

	public int getZhan() {
		return zhan;
	}

	public void setZhan(int zhan) {
		this.zhan = zhan;
	}

	public int getPicct() {
		return picct;
	}

	public void setPicct(int picct) {
		this.picct = picct;
	}

	/**
	 * zhan is declared after its accessors. Like every int field here it starts at 0, while
	 * username and indeximg start as null.
	 */
	private int zhan;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getVote_id() {
		return vote_id;
	}

	public void setVote_id(int vote_id) {
		this.vote_id = vote_id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getPrice_num() {
		return price_num;
	}

	public void setPrice_num(int price_num) {
		this.price_num = price_num;
	}

	public int getFlower_sum() {
		return flower_sum;
	}

	public void setFlower_sum(int flower_sum) {
		this.flower_sum = flower_sum;
	}

	public int getArt_num() {
		return art_num;
	}

	public void setArt_num(int art_num) {
		this.art_num = art_num;
	}

	public int getFace_num() {
		return face_num;
	}

	public void setFace_num(int face_num) {
		this.face_num = face_num;
	}

	public int getCommend_num() {
		return commend_num;
	}

	public void setCommend_num(int commend_num) {
		this.commend_num = commend_num;
	}

	public int getFigure_num() {
		return figure_num;
	}

	public void setFigure_num(int figure_num) {
		this.figure_num = figure_num;
	}

	/**
	 * Returns the stored path with a fixed host prefix in front, so a stored /a.jpg comes back as
	 * the prefix followed by /a.jpg. An unset value yields the prefix followed by the text null.
	 */
	public String getIndeximg() {
		return "http://203.0.113.10" + indeximg;
	}

	public void setIndeximg(String indeximg) {
		this.indeximg = indeximg;
	}

	@Override
	public String toString() {
		// Prints indeximg as stored, without the prefix that getIndeximg adds.
		return "XuanXiuInfo [id=" + id + ", vote_id=" + vote_id + ", user_id="
				+ user_id + ", username=" + username + ", price_num="
				+ price_num + ", flower_sum=" + flower_sum + ", art_num="
				+ art_num + ", face_num=" + face_num + ", commend_num="
				+ commend_num + ", figure_num=" + figure_num + ", zhan=" + zhan
				+ " ,indeximg=" + indeximg + ", picct=" + picct + "]";
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass instead of using instanceof means a subclass instance never equals a
		// XuanXiuInfo, which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		XuanXiuInfo other = (XuanXiuInfo) obj;
		if (this.getId() != other.getId())
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Returning id directly keeps hashCode consistent with equals, which compares only id.
		return id;
	}

}
