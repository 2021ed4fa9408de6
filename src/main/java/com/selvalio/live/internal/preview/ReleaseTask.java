/*
 * Runs on the GL thread, queued by pause, to free GL objects: it unbinds and releases the frame
 * renderer, then releases and clears the filter.
 */
package com.selvalio.live.internal.preview;

final class ReleaseTask implements Runnable {
    private CameraDisplay display;

    ReleaseTask(CameraDisplay display) {
        this.display = display;
    }

    @Override
    public final void run() {
        if (this.display.renderer != null) {
            this.display.renderer.unbind();
            this.display.renderer.release();
        }

        if (this.display.filter != null) {
            this.display.filter.release();
            this.display.filter = null;
        }

    }
}
