/*
 * Holds one friend-related record as eight string fields. All eight are set together by the
 * constructor and then read or replaced through plain getters and setters, with no checks,
 * conversion or derived values.
 */
package com.sylelix.bean;

public class PtFriendBean {
	private String xx_userid;
	private String dateandtime;
	private String flag;
	private String nickname;
	private String id;
	private String userid;
	private String pid;

	private String imgurl;

	/**
	 * There is no no-argument constructor, so every instance needs all eight values up front. The
	 * parameter order (id, xx_userid, userid, pid, dateandtime, flag, imgurl, nickname) differs
	 * from the field order, so positional arguments must follow this list.
	 */
	public PtFriendBean(String id, String xx_userid, String userid,
			String pid, String dateandtime, String flag, String imgurl,
			String nickname) {
		this.xx_userid = xx_userid;
		this.dateandtime = dateandtime;
		this.flag = flag;
		this.nickname = nickname;
		this.id = id;
		this.userid = userid;
		this.pid = pid;
		this.imgurl = imgurl;
	}

	public String getDateandtime() {
		return dateandtime;
	}

	public String getFlag() {
		return flag;
	}

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPid() {
		return pid;
	}

	public String getUserid() {
		return userid;
	}

	public String getXx_userid() {
		return xx_userid;
	}

	public void setDateandtime(String dateandtime) {
		this.dateandtime = dateandtime;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setXx_userid(String xx_userid) {
		this.xx_userid = xx_userid;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
