/*
 * Base for wrappers that pull encoded output from a MediaCodec and pass it to a Muxer.
 * drainEncoder polls the codec while holding the muxer's monitor, so encoders sharing one muxer do
 * not interleave addTrack and write calls. On a format change it registers a track and keeps the
 * returned index for later writes. With stopping false it returns at the first empty poll. With
 * stopping true it keeps polling until end of stream, or until more than ten empty polls, after
 * which it stops the muxer. Subclasses must set codec, bufferInfo and muxer before draining.
 */
package com.selvalio.live.internal.encoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

import com.selvalio.common.logger.L;
import com.selvalio.live.internal.muxer.Muxer;

import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.KITKAT)
public abstract class MediaEncoder {
    private static final String TAG = "";

    private volatile boolean stopping = false;

    public int trackIndex;

    public Muxer muxer;
    public MediaCodec.BufferInfo bufferInfo;
    public MediaCodec codec;

    /**
     * Counts empty polls made while stopping. This class only increments it and never resets it.
     */
    private int timeoutCount = 0;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void release() {
        if (muxer != null) {
            muxer.prepare();
        }
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
    }

    public final void drainEncoder(boolean stopping) {
        synchronized (muxer) {
            ByteBuffer[] encoderOutputBuffers = codec.getOutputBuffers();
            while (true) {
                // Each poll waits up to 1000 µs. A stopping drain with no output therefore gives
                // up after about 11 ms, on the eleventh empty poll.
                int encoderStatus = codec.dequeueOutputBuffer(bufferInfo, 1000);
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (!stopping) {
                        break;
                    } else {
                        // while stopping, give up after more than 10 empty polls
                        timeoutCount++;
                        if (timeoutCount > 10) {
                            muxer.stop();
                            break;
                        }
                        continue;
                    }
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // The codec may replace its output buffer array, so it is fetched again to
                    // keep encoderStatus indexes pointing at current buffers.
                    encoderOutputBuffers = codec.getOutputBuffers();
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat newFormat = codec.getOutputFormat();
                    // Output written before this event would carry trackIndex -1.
                    trackIndex = muxer.addTrack(newFormat);
                } else if (encoderStatus < 0) {
                    L.w(TAG, "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
                } else {
                    ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                    if (encodedData == null) {
                        throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                    }

                    // Zero-size buffers are passed on too, so an empty end-of-stream buffer still
                    // reaches Muxer.writeSampleData, which counts the flag.
                    if (bufferInfo.size >= 0) {
                        // adjust the ByteBuffer values to match BufferInfo
                        encodedData.position(bufferInfo.offset);
                        encodedData.limit(bufferInfo.offset + bufferInfo.size);

                        muxer.writeSampleData(codec, trackIndex, encoderStatus, encodedData, bufferInfo);
                    }

                    // End of stream ends the loop in both modes. A warning is logged only when it
                    // was not expected.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        if (!stopping) {
                            L.w(TAG, "reached end of stream unexpectedly");
                        }
                        break;
                    }
                }
            }
        }
    }

}
