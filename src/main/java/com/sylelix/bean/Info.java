/*
 * Serializable record for one item: a single int, iv_fenlei, and fifteen string fields, each
 * reached through a plain getter and setter with no checks. No serialVersionUID is declared, so
 * Java computes one from the class shape. Adding or removing a field changes that computed ID, and
 * older serialized instances then fail to read back.
 */
package com.sylelix.bean;

import java.io.Serializable;

public class Info implements Serializable {
	/**
	 * The only non-string field; it reads 0 until setIv_fenlei is called.
	 */
	private int iv_fenlei;
	private String tv_title;
	private String tv_info;
	private String tv_xianjia;
	private String tv_yuanjia;
	private String tv_yishou;
	private String guanzhu;
	private String tv_zaixian;
	private String id;
	/**
	 * Every string field starts as null, and its getter returns null until the matching setter
	 * runs.
	 */
	private String urlPath;
	private String shuangliang;
	private String user_id;
	private String browse;
	private String imgurl;

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	/**
	 * These two fields are declared after the imgurl accessors but behave like every other field
	 * here.
	 */
	private String role_id;
	private String nickname;

	public String getBrowse() {
		return browse;
	}

	public String getRole_id() {
		return role_id;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setBrowse(String browse) {
		this.browse = browse;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getShuangliang() {
		return shuangliang;
	}

	public void setShuangliang(String shuangliang) {
		this.shuangliang = shuangliang;
	}

	public String getGuanzhu() {
		return guanzhu;
	}

	public void setGuanzhu(String guanzhu) {
		this.guanzhu = guanzhu;
	}

	public String getTv_zaixian() {
		return tv_zaixian;
	}

	public void setTv_zaixian(String tv_zaixian) {
		this.tv_zaixian = tv_zaixian;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrlPath() {
		return urlPath;
	}

	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}

	public int getIv_fenlei() {
		return iv_fenlei;
	}

	public void setIv_fenlei(int iv_fenlei) {
		this.iv_fenlei = iv_fenlei;
	}

	public String getTv_title() {
		return tv_title;
	}

	public void setTv_title(String tv_title) {
		this.tv_title = tv_title;
	}

	public String getTv_info() {
		return tv_info;
	}

	public void setTv_info(String tv_info) {
		this.tv_info = tv_info;
	}

	public String getTv_xianjia() {
		return tv_xianjia;
	}

	public void setTv_xianjia(String tv_xianjia) {
		this.tv_xianjia = tv_xianjia;
	}

	public String getTv_yuanjia() {
		return tv_yuanjia;
	}

	public void setTv_yuanjia(String tv_yuanjia) {
		this.tv_yuanjia = tv_yuanjia;
	}

	public String getTv_yishou() {
		return tv_yishou;
	}

	public void setTv_yishou(String tv_yishou) {
		this.tv_yishou = tv_yishou;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
