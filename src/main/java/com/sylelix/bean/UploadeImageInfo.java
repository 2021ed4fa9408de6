/*
 * Five public string fields and no methods; any field left unset stays null.
 */
package com.sylelix.bean;

public class UploadeImageInfo {
	public String id;
	public String pic;
	public String username;
	public String remark;
	public String studio_name;
}
