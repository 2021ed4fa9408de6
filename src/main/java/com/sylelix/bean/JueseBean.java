package com.sylelix.bean;

import java.io.Serializable;

/**
 * Serializable record of three strings, set together by the constructor and changed through plain
 * accessors.
 */
public class JueseBean implements Serializable {

	/**
	 * A fixed ID keeps serialized instances readable after changes that Java's computed ID would
	 * otherwise reject.
	 */
	private static final long serialVersionUID = 2041224840873288886L;

	private String jueseName;
	private String jueseXiangqing;
	private String id;

	/**
	 * The parameter order, jueseName then id then jueseXiangqing, differs from the field order, so
	 * the second argument is the id.
	 */
	public JueseBean(String jueseName, String id, String jueseXiangqing) {
		this.jueseName = jueseName;
		this.jueseXiangqing = jueseXiangqing;
		this.id = id;
	}

	public String getJueseName() {
		return jueseName;
	}

	public void setJueseName(String jueseName) {
		this.jueseName = jueseName;
	}

	public String getJueseXiangqing() {
		return jueseXiangqing;
	}

	public void setJueseXiangqing(String jueseXiangqing) {
		this.jueseXiangqing = jueseXiangqing;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
