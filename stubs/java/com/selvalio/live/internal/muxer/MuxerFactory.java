/*
 * Stand-in for the live SDK's muxer factory on the MediaCodec path. The SDK's RTMP muxer is native;
 * this one sends nothing: it reports the first added track as prepared (onTrackEvent(0)), drops the
 * samples, and reports onStopped() once, when stop() runs or every added track has ended.
 */
package com.selvalio.live.internal.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.selvalio.live.internal.AVOptions;

import java.nio.ByteBuffer;

public final class MuxerFactory {

    private MuxerFactory() {
    }

    public static Muxer create(String outputUrl, int trackType, AVOptions options) {
        return new RtmpMuxer(outputUrl, trackType);
    }

    static final class RtmpMuxer extends Muxer {

        private boolean stopped;

        RtmpMuxer(String outputUrl, int trackType) {
            super(outputUrl, trackType);
        }

        @Override
        public int addTrack(MediaFormat mediaFormat) {
            int index = super.addTrack(mediaFormat);
            if (index == 0 && listener != null) {
                listener.onTrackEvent(0);
            }
            return index;
        }

        @Override
        public void writeSampleData(MediaCodec encoder, int trackIndex, int bufferIndex,
                                    ByteBuffer encodedData, MediaCodec.BufferInfo bufferInfo) {
            super.writeSampleData(encoder, trackIndex, bufferIndex, encodedData, bufferInfo);
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 && allTracksAdded()) {
                stop();
            }
        }

        @Override
        public void stop() {
            if (!stopped) {
                stopped = true;
                if (listener != null) {
                    listener.onStopped();
                }
            }
        }
    }
}
