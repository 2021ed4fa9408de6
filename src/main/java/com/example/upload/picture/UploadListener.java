/*
 * Reports a picture upload's outcome; the success bitmap is a half-size preview or null.
 */
package com.example.upload.picture;

import android.graphics.Bitmap;

public interface UploadListener {
	void onSucceed(Bitmap bitmap);
	void onFailure(String message);
}
