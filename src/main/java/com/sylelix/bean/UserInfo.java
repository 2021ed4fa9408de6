/*
 * Holds twenty-one string values describing one user. An instance is built with the implicit
 * no-argument constructor and filled one field at a time through the setters. Implementing
 * Serializable lets an instance be written out and read back whole, and since every field is a
 * String, default serialization covers all of them.
 */
package com.sylelix.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class structure. Adding,
 * removing or retyping a field changes that value, and data serialized before the change then
 * fails to deserialize.
 */
public class UserInfo implements Serializable {
	private String accid;// 用户accid
	private String channel;
	private String flag;
	private String game;// 参赛状态
	private String groupId;// 分组
	private String imgurl;
	private String is_open;
	private String member;

	private String nickname;
	private String regtype;
	private String room_num;// 房间号
	private String sex;// 性别
	private String shop_logo;// 工作室logo
	private String shop_name;// 工作室名
	private String shop_type;
	private String token;
	private String uid;// 用户id
	private String username;

	/**
	 * VipNo starts with a capital letter while its accessors are getVipNo and setVipNo. Reflection
	 * tools that read field names see VipNo, but tools that derive properties from accessors see
	 * vipNo.
	 */
	private String VipNo;
	private String xx_count;
	private String yuntoken;

	public String getAccid() {
		return accid;
	}

	public String getChannel() {
		return channel;
	}

	public String getFlag() {
		return flag;
	}

	public String getGame() {
		return game;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getIs_open() {
		return is_open;
	}

	public String getMember() {
		return member;
	}

	public String getNickname() {
		return nickname;
	}

	public String getRegtype() {
		return regtype;
	}

	public String getRoom_num() {
		return room_num;
	}

	public String getSex() {
		return sex;
	}

	public String getShop_logo() {
		return shop_logo;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getShop_type() {
		return shop_type;
	}

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getVipNo() {
		return VipNo;
	}

	public String getXx_count() {
		return xx_count;
	}

	public String getYuntoken() {
		return yuntoken;
	}

	public void setAccid(String accid) {
		this.accid = accid;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setGame(String game) {
		this.game = game;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setIs_open(String is_open) {
		this.is_open = is_open;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRegtype(String regtype) {
		this.regtype = regtype;
	}

	public void setRoom_num(String room_num) {
		this.room_num = room_num;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setShop_logo(String shop_logo) {
		this.shop_logo = shop_logo;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public void setShop_type(String shop_type) {
		this.shop_type = shop_type;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * The parameter vipNo and the field VipNo differ only by case, so no this prefix is needed.
	 */
	public void setVipNo(String vipNo) {
		VipNo = vipNo;
	}

	public void setXx_count(String xx_count) {
		this.xx_count = xx_count;
	}

	public void setYuntoken(String yuntoken) {
		this.yuntoken = yuntoken;
	}

}
