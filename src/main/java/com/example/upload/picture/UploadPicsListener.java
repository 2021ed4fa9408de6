/*
 * Callback pair whose success case receives the xUtils RequestParams instead of a bitmap.
 */
package com.example.upload.picture;

import org.xutils.http.RequestParams;

public interface UploadPicsListener {
	void onSucceed(RequestParams params);
	void onFailure(String message);
}
