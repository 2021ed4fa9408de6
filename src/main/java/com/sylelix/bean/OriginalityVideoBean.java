/*
 * Eight public string fields, array0 to array3 among them, set directly; the class has no methods.
 */
package com.sylelix.bean;

public class OriginalityVideoBean {

	public String array0;
	public String array1;
	public String array2;
	public String array3;
	public String remark;
	public String faceimg;
	public String id;
	public String pic;
	
}
