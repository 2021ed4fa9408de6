/*
 * Runs on the GL thread, queued by setFilterType, to replace the display's filter with a new one
 * from EncoderFactory and pass the type on to the recording encoder.
 */
package com.selvalio.live.internal.preview;

import com.selvalio.live.internal.encoder.factory.EncoderFactory;
import com.selvalio.live.internal.media.video.record.encoder.RecordingCleaner;

final class FilterSwitchTask implements Runnable {
    private CameraDisplay display;
    private int filterType;

    FilterSwitchTask(CameraDisplay display, final int filterType) {
        this.display = display;
        this.filterType = filterType;
    }

    @Override
    public final void run() {
        if (this.display.filter != null) {
            this.display.filter.release();
        }
        this.display.filter = null;
        this.display.filter = EncoderFactory.create(this.display.context, this.filterType);
        if (this.display.filter != null && !this.display.filter.isInitialized()) {
            // The listener is set before init so that onFilterInited can apply the stored beauty
            // levels.
            this.display.filter.setInitListener(this.display);
            this.display.filter.init();
        }

        this.display.adjustViewport();

        if (this.display.encoder != null) {
            RecordingCleaner recordingCleaner = this.display.encoder;
            int type = filterType;
            // A type of 0 leaves the encoder untouched; any other type sets filterChanged only
            // when it differs from the current one.
            if (type != 0) {
                if (recordingCleaner.filterType != type) {
                    recordingCleaner.filterChanged = true;
                }
                recordingCleaner.filterType = type;
            }
        }

    }
}
