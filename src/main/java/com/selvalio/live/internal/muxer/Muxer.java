/*
 * Base for outputs that receive encoded samples through MediaEncoder. It hands out track indexes
 * in addTrack order and counts tracks that have delivered end of stream. Comparing the two counts
 * tells subclasses when every added track has ended. adjustTimestamp rebases times to the first
 * sample seen and keeps each track's times rising. prepare and writeSampleData are overridable
 * hooks, and stop is left to subclasses.
 */
package com.selvalio.live.internal.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.selvalio.common.logger.L;

import java.nio.ByteBuffer;

public abstract class Muxer {
    public interface MuxerListener {
        void onTrackEvent(int status);

        void onStopped();
    }

    public final static class TrackType {
        public static final int AUDIO = 1;
        public static final int VIDEO = 2;
        public static final int DATA = 3;

        /**
         * copyValues returns a clone, so callers cannot alter this shared array.
         */
        private static final int[] allTypes = new int[]{TrackType.AUDIO, TrackType.VIDEO, TrackType.DATA};

        public static int[] copyValues() {
            return allTypes.clone();
        }

        protected TrackType() {
        }
    }

    private static final String TAG = "UEasyStreaming";

    private String outputPath;

    protected int trackType;
    protected int addedTracks;
    protected int eosTracks;

    private long firstTimestamp;
    /**
     * Two slots, so adjustTimestamp accepts only track index 0 or 1.
     */
    private long[] lastTimestamps;

    protected MuxerListener listener;

    protected Muxer(String outputPath, int trackType) {
        L.i(TAG, "Created muxer for output: " + outputPath);

        this.outputPath = outputPath;

        this.trackType = trackType;
        this.addedTracks = 0;
        this.eosTracks = 0;

        firstTimestamp = 0;
        lastTimestamps = new long[2];
        for (int i = 0; i < lastTimestamps.length; i++) {
            lastTimestamps[i] = 0;
        }
    }

    public final void setListener(MuxerListener listener) {
        this.listener = listener;
    }

    public final String getOutputPath() {
        return outputPath;
    }

    /**
     * Indexes run 0, 1, 2… in call order, whatever the format.
     */
    public int addTrack(MediaFormat mediaFormat) {
        addedTracks++;
        return addedTracks - 1;
    }

    public void prepare() {

    }

    public void writeSampleData(MediaCodec encoder, int trackIndex, int bufferIndex, ByteBuffer encodedData, MediaCodec.BufferInfo bufferInfo) {
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            eosTracks++;
        }
    }

    public abstract void stop();

    protected final boolean allTracksAdded() {
        // Also true when no track has been added, since both counts are 0.
        return addedTracks == eosTracks;
    }

    protected final boolean isAudio() {
        switch (trackType) {
            case TrackType.AUDIO:
                return true;
            default:
                return false;
        }
    }

    protected final boolean isVideo() {
        switch (trackType) {
            case TrackType.VIDEO:
                return true;
            default:
                return false;
        }
    }

    /**
     * The first call records the raw time and returns 0; the base is shared by all tracks. Later
     * calls subtract it. A time not above the track's last one becomes last plus 9643. Example:
     * first 1000000; track 0 at 1020000 gives 20000; the same input again gives 29643. A first
     * input of 0 leaves the base unset, so the next call rebases.
     */
    protected final long adjustTimestamp(long timestampUs, int trackIndex) {
        if (firstTimestamp == 0) {
            firstTimestamp = timestampUs;
            timestampUs = 0;
        } else {
            timestampUs -= firstTimestamp;
            if (lastTimestamps[trackIndex] >= timestampUs) {
                lastTimestamps[trackIndex] += 9643;
                timestampUs = lastTimestamps[trackIndex];
            } else {
                lastTimestamps[trackIndex] = timestampUs;
            }
        }
        return timestampUs;
    }
}
