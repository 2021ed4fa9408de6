/*
 * Stand-in for the live SDK's colour-format helper: the pixel format the x264 encoder takes (i420).
 */
package com.selvalio.live.internal.format;

public final class ColorFormats {

    private ColorFormats() {
    }

    public static String getTargetColorFormat() {
        return "i420";
    }
}
