/*
 * Holds the table that EncoderFactory.create switches on, sized to EncoderType's value count.
 * Index 6 gets 1, 43 gets 3, 44 gets 2, and 45 to 49 get 4 to 8. A write is skipped if its
 * EncoderType field fails with NoSuchFieldError, and every other slot stays 0.
 */
package com.selvalio.live.internal.encoder.factory;

final class EncoderTypeMap {

    /**
     * EncoderType needs at least 50 values; otherwise a write throws
     * ArrayIndexOutOfBoundsException, which the NoSuchFieldError handlers do not catch, and class
     * initialization fails.
     */
    static final int[] ordinalMap = new int[EncoderType.values().length];
    static {
        try {
            int soft = EncoderType.SOFT;
            ordinalMap[6] = 1;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            int standard = EncoderType.STANDARD;
            ordinalMap[44] = 2;
        } catch (NoSuchFieldError ignored) {

        }
        try {
            int hard = EncoderType.HARD;
            ordinalMap[43] = 3;
        } catch (NoSuchFieldError ignored) {

        }
        try {
            int ffmpeg = EncoderType.FFMPEG;
            ordinalMap[45] = 4;
        } catch (NoSuchFieldError ignored) {

        }
        try {
            int aac = EncoderType.AAC;
            ordinalMap[46] = 5;
        } catch (NoSuchFieldError ignored) {

        }
        try {
            int opus = EncoderType.OPUS;
            ordinalMap[47] = 6;
        } catch (NoSuchFieldError ignored) {

        }
        try {
            int pcm = EncoderType.PCM;
            ordinalMap[48] = 7;
        } catch (NoSuchFieldError ignored) {

        }
        try {
            int beautify = EncoderType.BEAUTIFY;
            ordinalMap[49] = 8;
        } catch (NoSuchFieldError ignored) {

        }
    }
}
