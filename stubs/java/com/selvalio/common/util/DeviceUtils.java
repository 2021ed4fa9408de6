/*
 * Stand-in for the live SDK's device helper: API-level checks, screen size, brand/model, CPU
 * description (from /proc/cpuinfo), the device id (Settings.Secure.ANDROID_ID) and an environment tag.
 */
package com.selvalio.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasICS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean hasJellyBeanMr2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * The "Hardware" (or else "model name") line of /proc/cpuinfo; Build.HARDWARE when neither is there.
     */
    public static String getCpuInfo() {
        String modelName = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                if ("Hardware".equals(key)) {
                    return line.substring(colon + 1).trim();
                }
                if (modelName == null && "model name".equals(key)) {
                    modelName = line.substring(colon + 1).trim();
                }
            }
        } catch (IOException e) {
            // no /proc/cpuinfo: fall back below
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return modelName != null ? modelName : Build.HARDWARE;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 运行环境: "android_" + API level, e.g. android_35.
     */
    public static String getEnv() {
        return "android_" + Build.VERSION.SDK_INT;
    }
}
