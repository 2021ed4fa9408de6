/*
 * Holds one item's data as nineteen string fields and offers two constructors. The seven-value
 * constructor fills only the basic fields, while the nineteen-value constructor fills every field.
 * Getters and setters then read or replace single values without checks.
 */
package com.sylelix.bean;

public class WodeZuopingBean {
	private String id;
	private String user_id;
	private String pic;
	private String type;
	private String time;
	private String browse;
	private String remark;
	private String vote_id;
	private String media;
	private String title;
	private String imgurl;
	private String username;
	private String role_id;
	private String is_check;
	private String yuanchuang;// 原创
	private String zhan;// 展
	private String viewtimes;// 次数
	private String edittime;

	/**
	 * uid is kept apart from user_id: each has its own constructor parameter and accessors, and
	 * neither is derived from the other.
	 */
	private String uid;

	/**
	 * Sets only id, user_id, pic, type, time, browse and remark. The other twelve fields stay null
	 * until their setters are called, so code reading title, media or uid from such an instance
	 * must allow for null.
	 */
	public WodeZuopingBean(String id, String user_id, String pic, String type,
			String time, String browse, String remark) {
		this.id = id;
		this.user_id = user_id;
		this.pic = pic;
		this.type = type;
		this.time = time;
		this.browse = browse;
		this.remark = remark;
	}

	/**
	 * The parameter order differs from the field order: vote_id comes third, before pic, and media
	 * sits between time and browse. Positional callers must follow this signature, not the field
	 * list. Because every parameter is a String, a swapped pair still compiles and the value lands
	 * in the wrong field.
	 */
	public WodeZuopingBean(String id, String user_id, String vote_id,
			String pic, String type, String time, String media, String browse,
			String remark, String title, String imgurl, String username,
			String role_id, String is_check, String yuanchuang, String zhan,
			String viewtimes, String edittime, String uid) {
		this.id = id;
		this.user_id = user_id;
		this.vote_id = vote_id;
		this.pic = pic;
		this.type = type;
		this.time = time;
		this.media = media;
		this.browse = browse;
		this.remark = remark;
		this.title = title;
		this.imgurl = imgurl;
		this.username = username;
		this.role_id = role_id;
		this.is_check = is_check;
		this.yuanchuang = yuanchuang;
		this.zhan = zhan;
		this.viewtimes = viewtimes;
		this.edittime = edittime;
		this.uid = uid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getBrowse() {
		return browse;
	}

	public void setBrowse(String browse) {
		this.browse = browse;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getEdittime() {
		return edittime;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getIs_check() {
		return is_check;
	}

	public String getMedia() {
		return media;
	}

	public String getRole_id() {
		return role_id;
	}

	public String getTitle() {
		return title;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getViewtimes() {
		return viewtimes;
	}

	public String getVote_id() {
		return vote_id;
	}

	public String getYuanchuang() {
		return yuanchuang;
	}

	public String getZhan() {
		return zhan;
	}

	/**
	 * These accessors for the later fields are grouped apart from those of the first seven, but
	 * they behave the same way: each reads or overwrites one field.
	 */
	public void setEdittime(String edittime) {
		this.edittime = edittime;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setViewtimes(String viewtimes) {
		this.viewtimes = viewtimes;
	}

	public void setVote_id(String vote_id) {
		this.vote_id = vote_id;
	}

	public void setYuanchuang(String yuanchuang) {
		this.yuanchuang = yuanchuang;
	}

	public void setZhan(String zhan) {
		this.zhan = zhan;
	}

}
