/*
 * Holds one exchange item's details, with only getters, so its values come from deserialization.
 */
package com.sylelix.app.bean;

import java.io.Serializable;

/**
 * 字画换物作品详情，经 Bundle 传给详情页的两个 Fragment
 */
public class GoodsBean implements Serializable {
	private String id;
	private String user_id;
	private String title;
	private String intro;
	private String change_claim;
	/**
	 * An array of image paths for the item's pictures.
	 */
	private String[] pic;

	public String getId() {
		return id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getTitle() {
		return title;
	}

	public String getIntro() {
		return intro;
	}

	public String getChange_claim() {
		return change_claim;
	}

	public String[] getPic() {
		return pic;
	}
}
