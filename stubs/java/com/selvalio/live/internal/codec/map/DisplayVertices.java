/*
 * Stand-in for the live SDK's quad coordinates: a full-screen triangle strip, its texture
 * coordinates, and those coordinates turned by a CodecType rotation and flipped.
 */
package com.selvalio.live.internal.codec.map;

public final class DisplayVertices {

    /** 顶点坐标: 左下, 右下, 左上, 右上 */
    public static final float[] VERTICES = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /** 纹理坐标, 与 VERTICES 一一对应 */
    public static final float[] TEXTURE_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    private DisplayVertices() {
    }

    /**
     * Each quarter turn maps (s, t) to (t, 1 - s); flips then mirror s or t.
     */
    public static float[] transformCoords(int rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] coords = TEXTURE_COORDS.clone();
        for (int turn = 0; turn < rotation; turn++) {
            for (int i = 0; i < coords.length; i += 2) {
                float s = coords[i];
                coords[i] = coords[i + 1];
                coords[i + 1] = 1.0f - s;
            }
        }
        for (int i = 0; i < coords.length; i += 2) {
            if (flipHorizontal) {
                coords[i] = 1.0f - coords[i];
            }
            if (flipVertical) {
                coords[i + 1] = 1.0f - coords[i + 1];
            }
        }
        return coords;
    }
}
