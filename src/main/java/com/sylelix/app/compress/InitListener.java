/*
 * A callback pair that reports whether a load succeeded, or why it failed.
 */
package com.sylelix.app.compress;

public interface InitListener {
    void onLoadSuccess();
    void onLoadFail(String reason);
}
