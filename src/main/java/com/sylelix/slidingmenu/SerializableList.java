/*
 * Serializable wrapper for a list of string maps. Writing it succeeds only when the stored List
 * and Map implementations are serializable too, such as ArrayList and HashMap.
 */
package com.sylelix.slidingmenu;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 用于放进 Bundle 传递的 List<Map<String, String>>
 */
public class SerializableList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Map<String, String>> list;

	public List<Map<String, String>> getList() {
		return list;
	}

	public void setList(List<Map<String, String>> list) {
		this.list = list;
	}
}
