/*
 * Like UserBean but with no code field; only the UserInfo payload is kept.
 */
package com.sylelix.bean;

/**
 * 登录接口的返回：{code, data:UserInfo}
 */
public class UserInfoBean {
	private UserInfo data;

	public UserInfo getData() {
		return data;
	}
}
