/*
 * Record of four strings, total_fee, dateandtime, imgurl and username, filled by the constructor
 * and changeable through setters. No conversion is done, so the fee and the time stay as received
 * text. The fields have no access modifier, so classes in this package can read or write them
 * directly.
 */
package com.sylelix.bean;

public class BeishangJiluBean {

	String total_fee;

	String dateandtime;

	String imgurl;

	String username;

	public BeishangJiluBean(String total_fee, String dateandtime,
			String imgurl, String username) {
		super();
		this.total_fee = total_fee;
		this.dateandtime = dateandtime;
		this.imgurl = imgurl;
		this.username = username;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String  getDateandtime() {
		return dateandtime;
	}

	public void setDateandtime(String dateandtime) {
		this.dateandtime = dateandtime;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
