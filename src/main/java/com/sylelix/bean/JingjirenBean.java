/*
 * Serializable record of seven strings that the constructor sets all at once. setImgurl differs
 * from every other setter: it prepends a fixed host prefix. The constructor stores imgurl exactly
 * as given, so getImgurl returns whichever form was stored last.
 */
package com.sylelix.bean;

import java.io.Serializable;

public class JingjirenBean implements Serializable {

	private String userid;
	private String imgurl;
	private String nickname;
	private String uname;
	private String tencent;
	private String tel;
	private String intro;

	public JingjirenBean(String userid, String imgurl, String nickname,
			String uname, String tencent, String tel, String intro) {
		this.userid = userid;
		this.imgurl = imgurl;
		this.nickname = nickname;
		this.uname = uname;
		this.tencent = tencent;
		this.tel = tel;
		this.intro = intro;
	}

	public void setImgurl(String imgurl) {
		// Each call adds the prefix to its argument, so the argument is expected to be the
		// server-relative part. For example, "/a.jpg" becomes the host prefix followed by
		// "/a.jpg".
		this.imgurl = "http://203.0.113.10" + imgurl;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setTencent(String tencent) {
		this.tencent = tencent;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getIntro() {
		return intro;
	}

	public String getNickname() {
		return nickname;
	}

	public String getTel() {
		return tel;
	}

	public String getTencent() {
		return tencent;
	}

	public String getUname() {
		return uname;
	}

	public String getUserid() {
		return userid;
	}
}
