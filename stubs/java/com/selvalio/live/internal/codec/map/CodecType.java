/*
 * Stand-in for the live SDK's rotation type: FIRST..FOURTH are 0, 90, 180 and 270 degrees
 * (CodecTypeIndexMap, a compiled enum switch map, indexes them 0 to 3).
 */
package com.selvalio.live.internal.codec.map;

public final class CodecType {

    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
    public static final int FOURTH = 3;

    private CodecType() {
    }

    public static int[] values() {
        return new int[]{FIRST, SECOND, THIRD, FOURTH};
    }

    /**
     * Degrees (0, 90, 180, 270) to the type; any other value gives FIRST.
     */
    public static int getRotation(int degrees) {
        switch (degrees) {
            case 90:
                return SECOND;
            case 180:
                return THIRD;
            case 270:
                return FOURTH;
            default:
                return FIRST;
        }
    }
}
