/*
 * Stand-in for the live SDK's camera preview view on the MediaCodec path: a plain GLSurfaceView;
 * CameraDisplay sets its GL version, renderer and render mode.
 */
package com.selvalio.live.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class UCameraPreview extends GLSurfaceView {

    public UCameraPreview(Context context) {
        super(context);
    }
}
