/*
 * Records PCM from the camcorder audio source and feeds it to an AacEncoder on a dedicated
 * maximum-priority thread. The constructor starts the thread and waits until recording has started
 * or failed. The thread then waits on stopLock until encoding becomes true, so a caller must set
 * encoding and notify stopLock to begin. The loop alternates a non-blocking drain with one
 * blocking read queued as input. Once encoding turns false, the thread queues an end-of-stream
 * buffer, stops the recorder, drains until end of stream, and releases the encoder. Timestamps
 * come from the frames counted since a base time.
 */
package com.selvalio.live.internal.encoder;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.os.Build;

import com.selvalio.common.logger.L;
import com.selvalio.common.util.DeviceUtils;
import com.selvalio.live.internal.AVOptions;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class MicrophoneEncoder implements Runnable {
    public static final String TAG = "UEasyStreaming";

    private AacEncoder aacEncoder;
    private MediaCodec codec;

    /**
     * Guards started for the constructor/thread handshake in startThread and run.
     */
    private final Object startLock = new Object();
    private boolean running;
    private boolean started;
    /**
     * Public so other code can set encoding and notify the waiting thread.
     */
    public final Object stopLock = new Object();
    public volatile boolean encoding;

    private AudioRecord audioRecord;
    private int inputIndex;
    private int readSize;
    private long ptsUs;
    /**
     * sampleCount 0 makes the next read set a new base. Both values are public and shared with the
     * loop thread.
     */
    public long baseTimestampUs = 0;
    public long sampleCount = 0;


    public MicrophoneEncoder(AVOptions options) throws IOException {

        aacEncoder = new AacEncoder(options.audioNumChannels, options.audioBitRate, options.audioSampleRate, options.getMuxer());
        codec = null;
        started = false;
        running = false;
        encoding = false;

        // Blocks until run() has started recording, or failed to, so when recording started the
        // AudioRecord exists as the constructor returns.
        startThread();
    }

    private void startThread() {
        synchronized (startLock) {
            Thread thread = new Thread(this, "MicrophoneEncoder");
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
            // Loops to recheck started after every wakeup. Interrupts are swallowed, so waiting
            // continues.
            while (!started) {
                try {
                    startLock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    @Override
    public final void run() {
        try {
            // The recorder buffer is four times the minimum size for this rate, channel mask and
            // 16-bit PCM.
            int pcmEncodeBufferSize = AudioRecord.getMinBufferSize(aacEncoder.sampleRate, aacEncoder.channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER,
                    aacEncoder.sampleRate, aacEncoder.channelConfig, AudioFormat.ENCODING_PCM_16BIT, pcmEncodeBufferSize << 2);
            audioRecord.startRecording();
        } finally {
            // Also when the microphone can't be opened, so the constructor doesn't wait forever.
            synchronized (startLock) {
                started = true;
                startLock.notify();
            }
        }
        synchronized (stopLock) {
            // Rechecks encoding after each wakeup, so a notify sent before encoding is set does
            // not start the loop.
            while (!encoding) {
                try {
                    stopLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        while (encoding) {
            aacEncoder.drainEncoder(false);
            // offerAudio blocks, first on dequeueInputBuffer(-1) until an input buffer frees and
            // then on the read until PCM arrives, so this loop is paced by the microphone.
            offerAudio(false);
        }
        started = false;
        L.i(TAG, "Exiting audio encode loop. Draining Audio Encoder");
        // The end-of-stream read is queued while the recorder still runs. The drain with stopping
        // true then waits for the codec to emit that flag.
        offerAudio(true);
        audioRecord.stop();
        audioRecord.release();
        aacEncoder.drainEncoder(true);
        aacEncoder.release();
        running = false;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void offerAudio(boolean eos) {
        if (codec == null) {
            codec = aacEncoder.codec;
        }
        try {
            inputIndex = codec.dequeueInputBuffer(-1);
            if (inputIndex >= 0) {
                ByteBuffer inputBuffer = null;
                // API 21 and later fetch one buffer; API 18 to 20 index the buffer array.
                if (DeviceUtils.hasLollipop()) {
                    inputBuffer = codec.getInputBuffer(inputIndex);
                } else if (DeviceUtils.hasJellyBeanMr2()) {
                    inputBuffer = codec.getInputBuffers()[inputIndex];
                }
                // Resets position and limit so the read fills the buffer from its start.
                inputBuffer.clear();

                readSize = audioRecord.read(inputBuffer, 2048);
                // A negative error code counts as no data.
                final int pcmBytes = Math.max(readSize, 0);
                // A frame is 2 bytes per channel. For example, 2048 bytes of stereo is 512 frames.
                final int frameCount = pcmBytes / (2 * audioRecord.getChannelCount());

                ptsUs = System.nanoTime() / 1000;
                // frameCount counts 16-bit frames across all channels. For 2048 bytes of mono at
                // 44100 Hz that is 1024 frames, or 23219 µs, and the read began that long before ptsUs.
                final long readDurationUs = 1000000L * frameCount / aacEncoder.sampleRate;
                final long readBeginUs = ptsUs - readDurationUs;

                if (sampleCount == 0) {
                    baseTimestampUs = readBeginUs;
                    sampleCount = 0;
                }

                // Expected start of this read from the frames already counted. At 44100 Hz after
                // 1024 frames, that is base plus 23219 µs.
                long expectUs = baseTimestampUs + sampleCount * 1000000 / aacEncoder.sampleRate;
                long diffTimeUs = readBeginUs - expectUs;
                // (ts - adjusted) >= 2 * readDurationUs ==> 表示读延时了，即读取一帧音频数据开销比较大，超过每帧时长两倍的时间间隔
                // 此时重新调整时间戳
                if (diffTimeUs >= readDurationUs * 2) {
                    baseTimestampUs = readBeginUs;
                    sampleCount = 0;
                    expectUs = baseTimestampUs;
                }

                sampleCount += frameCount;
                // Using the expected time spaces buffers by their frame counts, not by arrival
                // jitter.
                ptsUs = expectUs;

                // After a read error, pcmBytes is 0 and the buffer is still queued empty below.
                if (readSize == AudioRecord.ERROR_INVALID_OPERATION) {
                    L.e(TAG, "Audio read error: invalid operation");
                }
                if (readSize == AudioRecord.ERROR_BAD_VALUE) {
                    L.e(TAG, "Audio read error: bad value");
                }
                if (eos) {
                    codec.queueInputBuffer(inputIndex, 0, pcmBytes, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    codec.queueInputBuffer(inputIndex, 0, pcmBytes, ptsUs, 0);
                }
                // Cleared so the catch block never requeues an index the codec already owns.
                inputIndex = -1;
            }
        } catch (Throwable t) {
            L.e(TAG, "_offerAudioEncoder exception");
            t.printStackTrace();
            // The dequeued buffer is handed back empty. When eos is set it still carries end of
            // stream, so the final drain can see it.
            if (inputIndex >= 0) {
                try {
                    codec.queueInputBuffer(inputIndex, 0, 0, ptsUs, eos ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                } catch (Throwable ignored) {
                }
                inputIndex = -1;
            }
        }
    }

}
