/*
 * Only public string fields, with no constructor or methods; callers set and read the fields
 * directly.
 */
package com.sylelix.bean;

public class DirectorBean {
	public String user_id;
	public String u_name;
	public String picct;
	public String price_num;
	public String flower_sum;
	public String indeximg;
	public String commend_num;
	public String art_num;
	public String face_num;
	public String figure_num;
	public String vote_id;
	public String id;

}
