/*
 * Stand-in for the live SDK's GL set-up helper: logs the GL vendor, renderer and version once the
 * preview surface exists.
 */
package com.selvalio.live.internal.encoder.factory;

import com.selvalio.common.logger.L;

import javax.microedition.khronos.opengles.GL10;

public final class GlHelper {

    private GlHelper() {
    }

    public static void initGl(GL10 gl) {
        L.d("UEasyStreaming", "gl vendor:" + gl.glGetString(GL10.GL_VENDOR)
                + ", renderer:" + gl.glGetString(GL10.GL_RENDERER)
                + ", version:" + gl.glGetString(GL10.GL_VERSION));
    }
}
