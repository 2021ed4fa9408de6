/*
 * Seventeen private string fields, each with its own setter and getter, and only the default
 * constructor. The class does not implement Serializable, unlike Info and JubenBean. Values that
 * look numeric or flag-like, such as viewtimes, browse and is_check, are kept as text, and no
 * parsing happens here.
 */
package com.sylelix.bean;

public class PlayInfo {

	private String id;
	private String user_id;
	private String vote_id;
	private String pic;
	private String time;
	private String type;
	private String media;
	private String edittime;
	private String remark;
	/**
	 * uid is a separate field from user_id, and each has its own accessors; setting one leaves the
	 * other unchanged.
	 */
	private String uid;
	private String is_check;
	private String yuanchuang;
	private String zhan;
	/**
	 * Counts are stored as strings, so any arithmetic needs a parse by the caller.
	 */
	private String viewtimes;
	private String browse;
	private String username;
	private String imgurl;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setVote_id(String vote_id) {
		this.vote_id = vote_id;
	}

	public String getVote_id() {
		return vote_id;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPic() {
		return pic;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getMedia() {
		return media;
	}

	public void setEdittime(String edittime) {
		this.edittime = edittime;
	}

	public String getEdittime() {
		return edittime;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}

	public String getIs_check() {
		return is_check;
	}

	public void setYuanchuang(String yuanchuang) {
		this.yuanchuang = yuanchuang;
	}

	public String getYuanchuang() {
		return yuanchuang;
	}

	public void setZhan(String zhan) {
		this.zhan = zhan;
	}

	public String getZhan() {
		return zhan;
	}

	public void setViewtimes(String viewtimes) {
		this.viewtimes = viewtimes;
	}

	public String getViewtimes() {
		return viewtimes;
	}

	public void setBrowse(String browse) {
		this.browse = browse;
	}

	public String getBrowse() {
		return browse;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * imgurl is stored and returned unchanged, unlike PlayerDetail, which adds a prefix when it is
	 * read.
	 */
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getImgurl() {
		return imgurl;
	}

}
