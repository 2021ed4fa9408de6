/*
 * Builds a lookup table indexed like CodecType's values, where slot 0 gets 4 and slots 1 to 3 get
 * 1 to 3. Each write happens only if its CodecType field resolves, and a NoSuchFieldError leaves
 * that slot at 0.
 */
package com.selvalio.live.internal.codec.map;

final class CodecTypeIndexMap {

    static final int[] ordinalMap = new int[CodecType.values().length];
    static {
        try {
            int second = CodecType.SECOND;
            ordinalMap[1] = 1;
        } catch (NoSuchFieldError ignored) {

        }
        try {
            int third = CodecType.THIRD;
            ordinalMap[2] = 2;
        } catch (NoSuchFieldError ignored) {

        }
        try {
            int fourth = CodecType.FOURTH;
            ordinalMap[3] = 3;
        } catch (NoSuchFieldError ignored) {

        }
        try {
            int first = CodecType.FIRST;
            ordinalMap[0] = 4;
        } catch (NoSuchFieldError ignored) {

        }
    }
}
