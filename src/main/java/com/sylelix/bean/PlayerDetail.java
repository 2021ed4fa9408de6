/*
 * Record of eleven strings with plain accessors, except that getImgurl builds a full address at
 * read time. The setter stores the raw value, and the getter puts UrlConstant.URL_MAIN in front of
 * it on each call. Because the stored field never changes, repeated reads never stack the prefix.
 */
package com.sylelix.bean;

import com.sylelix.contans.UrlConstant;

public class PlayerDetail {

	private String id;
	private String dateandtime;
	private String is_open;
	private String room_name;
	private String room_num;
	private String type;
	private String user_id;
	private String online;
	private String atten;
	private String imgurl;
	private String money;

	public String getDateandtime() {
		return dateandtime;
	}

	public String getId() {
		return id;
	}

	public String getIs_open() {
		return is_open;
	}

	public String getRoom_name() {
		return room_name;
	}

	public String getRoom_num() {
		return room_num;
	}

	public String getType() {
		return type;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDateandtime(String dateandtime) {
		this.dateandtime = dateandtime;
	}

	public void setIs_open(String is_open) {
		this.is_open = is_open;
	}

	public void setRoom_name(String room_name) {
		this.room_name = room_name;
	}

	public void setRoom_num(String room_num) {
		this.room_num = room_num;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getOnline() {
		return online;
	}

	public void setOnline(String online) {
		this.online = online;
	}

	public String getAtten() {
		return atten;
	}

	/**
	 * Java string concatenation renders a null field as "null", so an unset imgurl yields URL_MAIN
	 * followed by "null".
	 */
	public String getImgurl() {
		return UrlConstant.URL_MAIN + imgurl;
	}

	public String getMoney() {
		return money;
	}

	public void setAtten(String atten) {
		this.atten = atten;
	}

	/**
	 * Pass the relative part only; the prefix is added when the value is read, not here.
	 */
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setMoney(String money) {
		this.money = money;
	}

}
