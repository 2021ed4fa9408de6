/*
 * Requests a redraw of the display's GLSurfaceView each time the camera's SurfaceTexture has a new
 * frame, which drives onDrawFrame in when-dirty mode.
 */
package com.selvalio.live.internal.preview;

import android.graphics.SurfaceTexture;

final class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    private CameraDisplay display;

    FrameAvailableListener(CameraDisplay display) {
        this.display = display;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.display.surfaceView.requestRender();
    }
}
