/*
 * Stand-in for the live SDK's filter/encoder type ids. The SDK's type was an enum of 50 entries,
 * passed around as ordinal + 1: EncoderTypeMap (a compiled enum switch map) indexes its table by
 * ordinal, and EncoderFactory reads that table at [type - 1]. The ids here keep that numbering:
 * NORMAL (id 1) maps to no filter, ROTATED (= BEAUTIFY, id 50) to the beauty filter, NONE (0) means
 * no type chosen.
 */
package com.selvalio.live.internal.encoder.factory;

public final class EncoderType {

    public static final int NONE = 0;
    public static final int FIRST = 1;
    /** 无滤镜 */
    public static final int NORMAL = FIRST;
    public static final int SOFT = 7;
    public static final int HARD = 44;
    public static final int STANDARD = 45;
    public static final int FFMPEG = 46;
    public static final int AAC = 47;
    public static final int OPUS = 48;
    public static final int PCM = 49;
    public static final int BEAUTIFY = 50;
    /** 美颜滤镜 (GLCameraRecorder 用于 FILTER_BEAUTIFY) */
    public static final int ROTATED = BEAUTIFY;

    private static final int COUNT = 50;

    private EncoderType() {
    }

    /**
     * Every id, 1 to 50.
     */
    public static int[] values() {
        int[] ids = new int[COUNT];
        for (int i = 0; i < COUNT; i++) {
            ids[i] = i + 1;
        }
        return ids;
    }
}
