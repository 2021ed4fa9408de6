/*
 * Builds and starts a MediaCodec AAC-LC encoder whose output is drained into the muxer by
 * MediaEncoder.drainEncoder. A channel count of 1 or 2 becomes an AudioRecord input mask kept in
 * channelConfig. MicrophoneEncoder reuses that mask with sampleRate to open its recorder.
 */
package com.selvalio.live.internal.encoder;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;

import com.selvalio.common.logger.L;
import com.selvalio.live.internal.muxer.Muxer;

import java.io.IOException;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public final class AacEncoder extends MediaEncoder {

    protected int channelConfig;
    protected int sampleRate;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AacEncoder(int numChannels, int outputSize, int sampleRate, Muxer muxer) throws IOException {

        switch (numChannels) {
            case 1:
                this.channelConfig = AudioFormat.CHANNEL_IN_MONO;
                break;
            case 2:
                this.channelConfig = AudioFormat.CHANNEL_IN_STEREO;
                break;
            default:
                throw new IllegalArgumentException("Invalid channel count. Must be 1 or 2");
        }
        this.sampleRate = sampleRate;
        this.muxer = muxer;
        bufferInfo = new MediaCodec.BufferInfo();

        MediaFormat mediaFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", this.sampleRate, channelConfig);
        mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, this.sampleRate);
        // Replaces the channel count that createAudioFormat received, which was the channelConfig
        // mask, with the real count of 1 or 2.
        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, numChannels);
        // Shifting by 10 multiplies by 1024. For example, 64 gives 65536 bit/s.
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, outputSize << 10);
        // Input buffers hold up to 16384 bytes, more than the 2048-byte reads MicrophoneEncoder
        // queues.
        mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
        L.d("", "" +
                ", bitRate:" + outputSize +
                ", mSampleRate:" + this.sampleRate +
                ", numChannels:" + numChannels
        );
        codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
        codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // Started here so input buffers can be dequeued at once. createEncoderByType throws
        // IOException when no encoder of this type exists.
        codec.start();

        // -1 means no muxer track yet. drainEncoder replaces it on the first output format change.
        trackIndex = -1;
    }

}
