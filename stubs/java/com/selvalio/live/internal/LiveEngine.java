/*
 * Stand-in for the live SDK's native engine handle. Only its event listener interface is used: the
 * muxer and the recorders report events (906 prepare error, 907 prepared, 267 buffer overflow,
 * 1014 preview size) through it; the engine argument is passed as null.
 */
package com.selvalio.live.internal;

public final class LiveEngine {

    private LiveEngine() {
    }

    public interface NativeEventListener {
        boolean onNativeCallbackEvent(LiveEngine engine, int what, String info, int arg1, int arg2);
    }
}
