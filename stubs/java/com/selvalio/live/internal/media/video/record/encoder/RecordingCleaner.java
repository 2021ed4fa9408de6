/*
 * Stand-in for the live SDK's H.264 texture encoder on the MediaCodec path (a MediaCodec encoder
 * thread sharing the preview's EGL context). It runs the same thread and message protocol
 * CameraDisplay drives, but encodes nothing:
 *   0 start (EncoderConfig), 1 stop, 2 frame available (arg1/arg2 = timestamp high/low, obj = matrix),
 *   3 texture id (arg1), 4 new shared EGL context (obj), 5 quit.
 * On each frame it builds the filter chosen by filterType when that changed, and counts the frame.
 */
package com.selvalio.live.internal.media.video.record.encoder;

import android.content.Context;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selvalio.common.logger.L;
import com.selvalio.common.util.DeviceUtils;
import com.selvalio.live.internal.AVOptions;
import com.selvalio.live.internal.encoder.factory.EncoderFactory;
import com.selvalio.live.internal.encoder.factory.EncoderType;
import com.selvalio.live.internal.media.video.preview.filter.base.core.Encoder;
import com.selvalio.live.internal.media.video.preview.filter.beauty.BeautifyFilter;

public final class RecordingCleaner implements Runnable {

    public static final String TAG = "TextureMovieEncoder";

    /** 编码器未有美颜滤镜时保存的美颜参数 */
    public static float filterLevel1;
    public static float filterLevel2;
    public static float filterLevel3;
    public static float filterLevel4;

    /** 正在运行的编码线程 */
    private static RecordingCleaner current;

    public final Object readyFence = new Object();
    public boolean ready;
    public boolean running;
    public Handler handler;

    public Encoder filter;
    public int filterType = EncoderType.NONE;
    public boolean filterChanged;

    private final Context context;
    private EncoderConfig config;
    private EGLContext sharedContext;
    private int textureId;
    private long lastTimestampNs;
    private long frameCount;

    public RecordingCleaner(Context context) {
        this.context = context;
    }

    /**
     * MediaCodec surface input needs API 18.
     */
    public boolean isSupported() {
        return DeviceUtils.hasJellyBeanMr2();
    }

    /**
     * The running encoder keeps its thread over a pause; the next drawn frame hands it the new EGL
     * context (message 4).
     */
    public static void resume() {
        L.d(TAG, "lifecycle->TextureMovieEncoder->resume, running:" + (current != null));
    }

    /**
     * Stops and quits the running encoder thread, if any.
     */
    public static void cleanUp() {
        RecordingCleaner encoder = current;
        if (encoder != null && encoder.handler != null) {
            encoder.handler.sendMessage(encoder.handler.obtainMessage(1));
            encoder.handler.sendMessage(encoder.handler.obtainMessage(5));
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (readyFence) {
            handler = new EncoderHandler(this);
            ready = true;
            readyFence.notify();
        }
        current = this;
        Looper.loop();
        L.d(TAG, "Encoder thread exiting, frames:" + frameCount);
        synchronized (readyFence) {
            ready = false;
            running = false;
            handler = null;
        }
        if (current == this) {
            current = null;
        }
    }

    private void handleStart(EncoderConfig config) {
        L.d(TAG, "handleStartRecording " + config);
        this.config = config;
        sharedContext = config.eglContext;
        frameCount = 0;
    }

    private void handleStop() {
        L.d(TAG, "handleStopRecording, frames:" + frameCount);
        config = null;
        if (filter != null) {
            filter.release();
            filter = null;
        }
    }

    private void handleFrame(long timestampNs) {
        if (config == null) {
            return;
        }
        if (filterChanged) {
            if (filter != null) {
                filter.release();
            }
            filter = EncoderFactory.create(context, filterType);
            if (filter != null) {
                filter.init();
                filter.setSize(config.width, config.height);
                if (filter instanceof BeautifyFilter) {
                    ((BeautifyFilter) filter).setFilterLevel(filterLevel1, filterLevel2, filterLevel3, filterLevel4);
                }
            }
            filterChanged = false;
        }
        lastTimestampNs = timestampNs;
        frameCount++;
    }

    private static final class EncoderHandler extends Handler {
        private final RecordingCleaner encoder;

        EncoderHandler(RecordingCleaner encoder) {
            this.encoder = encoder;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    encoder.handleStart((EncoderConfig) msg.obj);
                    break;
                case 1:
                    encoder.handleStop();
                    break;
                case 2:
                    encoder.handleFrame(((long) msg.arg1 << 32) | (msg.arg2 & 0xffffffffL));
                    break;
                case 3:
                    encoder.textureId = msg.arg1;
                    break;
                case 4:
                    encoder.sharedContext = (EGLContext) msg.obj;
                    break;
                case 5:
                    Looper.myLooper().quit();
                    break;
            }
        }
    }

    /**
     * 编码参数: 输出宽高, 码率, 以及共享的 EGL 上下文
     */
    public static final class EncoderConfig {
        public final AVOptions options;
        public final int width;
        public final int height;
        public final int bitRate;
        public final EGLContext eglContext;

        public EncoderConfig(AVOptions options, int width, int height, int bitRate, EGLContext eglContext) {
            this.options = options;
            this.width = width;
            this.height = height;
            this.bitRate = bitRate;
            this.eglContext = eglContext;
        }

        @Override
        public String toString() {
            return "EncoderConfig: " + width + "x" + height + " @" + bitRate + " to '" + options.outputUrl + "'";
        }
    }
}
