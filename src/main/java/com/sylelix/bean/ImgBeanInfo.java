/*
 * Holds two lists of TuiJianInfo, remen and qianggou. The getters return the stored list objects
 * themselves, so changes a caller makes to a returned list show up here.
 */
package com.sylelix.bean;

import java.util.List;

public class ImgBeanInfo {
	
	private List<TuiJianInfo> remen;

	public List<TuiJianInfo> getRemen() {
		return remen;
	}

	public void setRemen(List<TuiJianInfo> remen) {
		this.remen = remen;
	}

	private List<TuiJianInfo> qianggou;

	public List<TuiJianInfo> getQianggou() {
		return qianggou;
	}

	public void setQianggou(List<TuiJianInfo> qianggou) {
		this.qianggou = qianggou;
	}
	
}
