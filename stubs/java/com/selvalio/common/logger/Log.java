/*
 * Stand-in for the live SDK's com.selvalio.common.logger.Log, which the app uses as a log helper:
 * passes each message on to android.util.Log.
 */
package com.selvalio.common.logger;

public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
