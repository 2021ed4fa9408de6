/*
 * Stand-in for the live SDK's camera-frame renderer (OES texture to 2D texture). No GL work: process()
 * hands the camera texture back as is, and the transform matrix CameraDisplay sets is only kept.
 */
package com.selvalio.live.internal.media.video.preview.filter.base;

import android.content.Context;

import com.selvalio.live.internal.media.video.preview.filter.base.core.Encoder;

public class FrameRenderer extends Encoder {

    /** SurfaceTexture 的变换矩阵 */
    public float[] textureMatrix;

    public FrameRenderer(Context context) {
        super(context);
    }

    /**
     * @return the texture holding the processed frame
     */
    public int process(int textureId) {
        return textureId;
    }

    public void unbind() {
    }
}
