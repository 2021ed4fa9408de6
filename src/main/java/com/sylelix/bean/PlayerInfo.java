/*
 * Holds seventeen fields, sixteen strings and one list of ImageInfo, with plain accessors. It also
 * has a toString that prints every field. Counts such as flower_sum, art_num and figure_num are
 * kept as text, with no parsing. The list getter and setter hand over the list object itself
 * rather than a copy.
 */
package com.sylelix.bean;

import java.util.List;

public class PlayerInfo {
	/**
	 * This field name is capitalized, so its setter assigns it without "this" because the
	 * parameter name differs in case.
	 */
	private String Attention;
	private String num;
	private String work_id;
	private String pic;
	private String media;
	private String user_id;
	private String flower_sum;
	private String art_num;
	private String face_num;
	private String commend_num;
	private String figure_num;
	private String content;
	private String role_name;
	private String desc;
	private List<ImageInfo> images; // 多张图片
	private String username;
	private String room_num;

	
	
	
	public String getAttention() {
		return Attention;
	}

	public void setAttention(String attention) {
		Attention = attention;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getWork_id() {
		return work_id;
	}

	public void setWork_id(String work_id) {
		this.work_id = work_id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getFlower_sum() {
		return flower_sum;
	}

	public void setFlower_sum(String flower_sum) {
		this.flower_sum = flower_sum;
	}

	public String getArt_num() {
		return art_num;
	}

	public void setArt_num(String art_num) {
		this.art_num = art_num;
	}

	public String getFace_num() {
		return face_num;
	}

	public void setFace_num(String face_num) {
		this.face_num = face_num;
	}

	public String getCommend_num() {
		return commend_num;
	}

	public void setCommend_num(String commend_num) {
		this.commend_num = commend_num;
	}

	public String getFigure_num() {
		return figure_num;
	}

	public void setFigure_num(String figure_num) {
		this.figure_num = figure_num;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRole_name() {
		return role_name;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * The caller receives the stored list object itself, and edits to it change this record.
	 */
	public List<ImageInfo> getImages() {
		return images;
	}

	public void setImages(List<ImageInfo> images) {
		this.images = images;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRoom_num() {
		return room_num;
	}

	public void setRoom_num(String room_num) {
		this.room_num = room_num;
	}

	@Override
	public String toString() {
		// Each string field is wrapped in single quotes, the images list is printed with its own
		// toString, and a null field prints as the word null. For example, a num of "3" appears as
		// num='3', and unset images appear as images=null.
		return "PlayerInfo{" +
				"Attention='" + Attention + '\'' +
				", num='" + num + '\'' +
				", work_id='" + work_id + '\'' +
				", pic='" + pic + '\'' +
				", media='" + media + '\'' +
				", user_id='" + user_id + '\'' +
				", flower_sum='" + flower_sum + '\'' +
				", art_num='" + art_num + '\'' +
				", face_num='" + face_num + '\'' +
				", commend_num='" + commend_num + '\'' +
				", figure_num='" + figure_num + '\'' +
				", content='" + content + '\'' +
				", role_name='" + role_name + '\'' +
				", desc='" + desc + '\'' +
				", images=" + images +
				", username='" + username + '\'' +
				", room_num='" + room_num + '\'' +
				'}';
	}
}
