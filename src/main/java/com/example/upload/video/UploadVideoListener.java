/*
 * Callback contract through which an upload reports success, or failure with an error message.
 */
package com.example.upload.video;

public interface UploadVideoListener {
    void onSucceed();
    void onFailure(String error);
}
