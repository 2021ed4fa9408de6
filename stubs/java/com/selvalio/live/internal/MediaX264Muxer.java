/*
 * Stand-in for the live SDK's native x264 + RTMP muxer (a JNI class in the SDK). There is no native
 * code: the options are kept in a map, start/stop/release only record the state, frames handed to
 * append() are dropped, and native_start() reports 907 (prepared) to the callback, or 906 when no
 * output_url was set, as the native side would once it had connected.
 */
package com.selvalio.live.internal;

import com.selvalio.common.logger.L;

import java.util.HashMap;
import java.util.Map;

public final class MediaX264Muxer {

    private static final String TAG = "UEasyStreaming";

    /** 底层事件回调 */
    public LiveEngine.NativeEventListener callback;

    private final int type;
    private final Map<String, String> options = new HashMap<String, String>();
    private int logLevel;
    private boolean enabled;
    private boolean running;

    public MediaX264Muxer(int type) {
        this.type = type;
    }

    public void setNativeLogLevel(int level) {
        logLevel = level;
    }

    public void setOption(String key, String value) {
        options.put(key, value);
    }

    /**
     * 成对参数, 例如采集宽度和输出宽度, 存为 "first,second"
     */
    public void setOptionPair(String key, String first, String second) {
        options.put(key, first + "," + second);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void native_start(int flags) {
        String url = options.get("output_url");
        L.d(TAG, "x264 muxer(type " + type + ", log level " + logLevel + ") start: " + url);
        if (url == null || url.length() == 0) {
            running = false;
            if (callback != null) {
                callback.onNativeCallbackEvent(null, 906, "prepare error", 0, 0);
            }
            return;
        }
        running = enabled;
        if (callback != null) {
            callback.onNativeCallbackEvent(null, 907, "prepare successed", 0, 0);
        }
    }

    public void native_stop() {
        running = false;
    }

    public void native_release() {
        running = false;
        enabled = false;
        options.clear();
    }

    /**
     * "push_audio" (PCM s16) or "push_video" (NV21) with a millisecond timestamp; the stand-in drops it.
     */
    public void append(String kind, byte[] data, long timestampMs) {
    }
}
