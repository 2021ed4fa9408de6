/*
 * Login response holder: a numeric code and the UserInfo payload, with no setters.
 */
package com.sylelix.bean;

/**
 * 登录接口的返回：{code, data:UserInfo}
 */
public class UserBean {
	private int code;
	private UserInfo data;

	public int getCode() {
		return code;
	}

	public UserInfo getData() {
		return data;
	}
}
