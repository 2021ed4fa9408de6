/*
 * Reads a whole raw resource into memory in 4 KB chunks and decodes the bytes as UTF-8.
 */
package com.sylelix.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 res/raw 下的文本
 */
public class FileInfo {

	/** 以 UTF-8 读取 raw 资源的全部文本，读取失败返回空串 */
	public static String readFromRawTxt(int rawId, Context context) {
		try {
			// An unknown id throws Resources.NotFoundException, a runtime exception that the
			// IOException handler below does not catch.
			InputStream in = context.getResources().openRawResource(rawId);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			in.close();
			return bos.toString("UTF-8");
		} catch (IOException e) {
			LogUtil.e("readFromRawTxt: " + e);
			return "";
		}
	}
}
