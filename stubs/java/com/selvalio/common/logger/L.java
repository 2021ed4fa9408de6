/*
 * Stand-in for the live SDK's logger (com.selvalio.common.logger.L): keeps the level the SDK sets
 * (handed to the native muxer as its log level) and passes every message on to android.util.Log.
 */
package com.selvalio.common.logger;

public final class L {

    /** 日志级别, 由 setLogLevel 设置, 传给底层 muxer */
    public static int LEVEL = 0;

    private L() {
    }

    public static void setLogLevel(int level) {
        LEVEL = level;
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        android.util.Log.d(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
