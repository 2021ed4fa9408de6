/*
 * A plain data holder for one video record, with one private String field and one getter and
 * setter pair per value. It implements Serializable, so an instance can travel in an Intent extra
 * or a Bundle. It is a different class from the com.example.upload.video.VideoBean that the grid
 * adapter and list activity import.
 */
package com.sylelix.app.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and adding or
 * removing a field changes it for any stored serialized copies.
 */
public class VideoBean implements Serializable {

	/**
	 * Every field is a String, including ones whose names suggest counts or times, such as browse,
	 * viewtimes and edittime, so callers must parse them themselves.
	 */
	private String browse;
	private String edittime;
	private String id;
	private String imgurl;
	private String is_check;
	private String media;
	private String nickname;
	private String pic;
	private String remark;
	private String role_id;
	private String time;
	private String title;
	private String type;
	private String uid;
	private String user_id;
	private String viewtimes;
	private String vote_id;
	private String yuanchuang;
	private String zhan;
	/**
	 * Setters store the value as given, with no checks, so null or empty strings are kept.
	 */
	public void setBrowse(String browse) {
		this.browse = browse;
	}
	public void setEdittime(String edittime) {
		this.edittime = edittime;
	}
	public void setId(String id) {
		this.id = id;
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
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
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
	/**
	 * Getters return null for any field that was never set.
	 */
	public String getBrowse() {
		return browse;
	}
	public String getEdittime() {
		return edittime;
	}
	public String getId() {
		return id;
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
	public String getNickname() {
		return nickname;
	}
	public String getPic() {
		return pic;
	}
	public String getRemark() {
		return remark;
	}
	public String getRole_id() {
		return role_id;
	}
	public String getTime() {
		return time;
	}
	public String getTitle() {
		return title;
	}
	public String getType() {
		return type;
	}
	public String getUid() {
		return uid;
	}
	public String getUser_id() {
		return user_id;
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
}
