/*
 * Stand-in for the live SDK's native (ijkplayer-based) video view. Nothing is decoded or drawn: it
 * keeps the play settings and the path (readable through getVideoPath()), and when a path is set it
 * posts event 5 ("start playing <path>") to its callbacks on the main looper, the event the caller's
 * onEvent switch handles. stopPlayback() ends playing; release() also drops the callbacks.
 */
package com.selvalio.player.widget.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class UVideoView extends View {

    /** 开始播放 */
    private static final int EVENT_PLAY_START = 5;

    public interface Callback {
        void onEvent(int what, String message);
    }

    /** 播放类型: 直播 */
    public enum PlayType {
        LIVE
    }

    /** 播放模式: 普通(非全屏) */
    public enum PlayMode {
        NORMAL
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Callback> callbacks = new ArrayList<Callback>();

    private PlayType playType;
    private PlayMode playMode;
    private int ratio;
    private int decoder;
    private String videoPath;
    private float leftVolume = 1.0f;
    private float rightVolume = 1.0f;
    private boolean playing;

    public UVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayType(PlayType type) {
        playType = type;
    }

    public void setPlayMode(PlayMode mode) {
        playMode = mode;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setDecoder(int decoder) {
        this.decoder = decoder;
    }

    public void registerCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void setVideoPath(final String path) {
        videoPath = path;
        playing = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!playing || !path.equals(videoPath)) {
                    return;
                }
                for (Callback callback : new ArrayList<Callback>(callbacks)) {
                    callback.onEvent(EVENT_PLAY_START, "start playing " + path);
                }
            }
        });
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    public void stopPlayback() {
        playing = false;
    }

    public void release(boolean clearTargetState) {
        playing = false;
        callbacks.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }
}
