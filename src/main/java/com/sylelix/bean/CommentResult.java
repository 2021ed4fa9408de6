/*
 * Keeps only the data list; no field here holds the response code.
 */
package com.sylelix.bean;

import java.util.List;

/**
 * 评论列表接口的返回：{code, data:[CommentInfo1]}
 */
public class CommentResult {
	private List<CommentInfo1> data;

	public List<CommentInfo1> getData() {
		return data;
	}
}
