/*
 * Drives a legacy android.hardware.Camera preview and a microphone capture thread, pushing NV21
 * preview frames and audio chunks into the encoder's muxer while recording is on. The expected
 * order is start() to create the work thread, then surfaceCreated or resume to open the camera,
 * then startRecording(), which starts audio capture and posts an encoder start to the work thread.
 * stopRecording() and release() undo these steps. Muxer prepare events pass through
 * onNativeCallbackEvent and set muxerReady, and onData and onPreviewFrame drop their data until
 * both that flag and the encoder's started state hold. Errors reach ErrorListener as numeric
 * codes, and subclasses may replace the camera handling.
 */
package com.selvalio.live.internal.recorder;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.selvalio.common.logger.L;
import com.selvalio.common.util.DeviceUtils;
import com.selvalio.live.internal.AVOptions;
import com.selvalio.live.internal.LiveEngine;
import com.selvalio.live.internal.MediaX264Muxer;
import com.selvalio.live.internal.error.SdkException;
import com.selvalio.live.internal.audio.capture.AudioRecordThread;
import com.selvalio.live.internal.video.muxer.VideoMuxerStarter;
import com.selvalio.live.widget.UCameraPreview;

import java.io.IOException;
import java.util.List;

/**
 * 录制核心基类,提供通用化录制功能
 */
public class CameraRecorder implements Camera.PreviewCallback, SurfaceHolder.Callback, LiveEngine.NativeEventListener, AudioRecordThread.AudioCaptureListener {
    private static final String TAG = "UEasyStreaming";
    /**
     * 摄像头
     */
    protected Camera camera;
    /**
     * 是否正在录制
     */
    private boolean recording;
    /**
     * 已采集的音频字节数
     */
    private int audioBytes = 0;
    /**
     * 摄像头编号
     */
    protected int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * 是否已经停止
     */
    private boolean released;
    /**
     * 是否已经开启
     */
    protected boolean started;
    /**
     * 是否屏幕已开启
     */
    private boolean surfaceReady;
    /**
     * 是否已经打开摄像头
     */
    private boolean cameraOpened;
    /**
     * Muxer是否已初始化
     */
    private boolean muxerReady = false;
    /**
     * 录制工作Handler
     */
    private WorkHandler workHandler;
    /**
     * 录制工作线程
     */
    private HandlerThread workThread;
    /**
     * 编码器
     */
    protected VideoMuxerStarter encoder;
    /**
     * 音频采集器
     */
    private AudioRecordThread audioThread;
    /**
     * 底层事件回调处理中心
     */
    protected LiveEngine.NativeEventListener nativeCallback;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 摄像头参数
     */
    protected Camera.Parameters parameters;
    /**
     * 录制配置
     */
    protected AVOptions options;
    /**
     * 预览器
     */
    private SurfaceHolder surfaceHolder;
    /**
     * 准备开启监听器
     */
    protected PreparedListener preparedListener;
    /**
     * 错误监听器
     */
    private ErrorListener errorListener;
    /**
     * Counters used only to log every 300th frame; they are never reset.
     */
    private long videoFrames = 0L;
    private long audioFrames = 0L;

    /**
     * Leaves context, encoder and options null, so setNativeCallback only stores the listener and
     * the push paths in onData and onPreviewFrame are skipped.
     */
    public CameraRecorder() {
    }

    /**
     * Builds its own AVOptions field by field instead of using createDefaultAVOptions. Unlike that
     * preset, it sets videoMediacodecType to 1 and leaves outputFormatName, hls, audioBitRate,
     * cameraId and the rotation angles at Java defaults.
     */
    public CameraRecorder(Context context) {
        super();

        this.context = context;
        this.encoder = new VideoMuxerStarter();
        this.options = new AVOptions();
        this.options.videoFramerate = 15;
        this.options.videoMediacodecType = 1;
        this.options.audioSampleRate = 44100;
        this.options.audioNumChannels = 2;
        this.options.videoCaptureWidth = 640;
        this.options.videoCaptureHeight = 480;
        this.options.videoOutputWidth = 640;
        this.options.videoOutputHeight = 480;
        this.options.videoBitRate = 400;
    }

    /**
     * 初始化并设置预览器
     *
     * @param surfaceView
     */
    public void setPreview(UCameraPreview surfaceView) {
    }

    /**
     * 监听{@link LiveEngine.NativeEventListener}编码器及录制事件
     */
    public final void setNativeCallback(LiveEngine.NativeEventListener listener) {
        // The listener is stored even when there is no encoder, so setPreviewSize can still report
        // to it.
        this.nativeCallback = listener;
        if (this.encoder == null) {
            return;
        }

        // 由本类接收Muxer的底层事件
        if (this.encoder.muxer != null) {
            // Routes muxer events through onNativeCallbackEvent first, so muxerReady is tracked
            // before the events reach the listener. If the muxer is still null at this point, this
            // hook is not installed.
            this.encoder.muxer.callback = this;
        }
    }

    /**
     * 设置{@link PreparedListener}回调
     */
    public final void setPreparedListener(PreparedListener listener) {
        this.preparedListener = listener;
    }

    /**
     * 设置{@link ErrorListener}回调
     */
    public final void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * Events are only inspected when nativeCallback is set; without one, muxerReady stays false
     * and no audio or video is ever pushed. The method returns false in every case.
     */
    @Override
    public boolean onNativeCallbackEvent(LiveEngine me, int event, String message, int param1, int param2) {

        if (nativeCallback != null) {
            switch (event) {
                // 906 is logged as the muxer prepare error and closes the gate checked by onData
                // and onPreviewFrame; 907 is logged as prepare success and opens it.
                case 906:
                    muxerReady = false;
                    L.i(TAG, " MEDIA_MUXER_PREPARED_ERROR");
                    break;
                case 907:
                    L.i(TAG, " MEDIA_MUXER_PREPARED_SUCCESS");
                    muxerReady = true;
                    break;
            }
            // Every event, including 906 and 907, is then passed on unchanged.
            nativeCallback.onNativeCallbackEvent(me, event, message, param1, param2);
            return false;
        }
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder sh) {
        // Opens the camera here only if start() has already run. Otherwise opening waits for
        // resume() or an explicit openCamera() call.
        surfaceHolder = sh;
        surfaceReady = true;
        if (started && !cameraOpened) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder sh, int arg1, int w, int h) {
        // Only the holder is refreshed; the camera is not reconfigured for the new size.
        surfaceHolder = sh;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder sh) {
        // Clearing the holder makes openCamera return early until the next surfaceCreated. A
        // camera that is already open is not stopped here.
        surfaceHolder = null;
        surfaceReady = false;
    }

    /**
     * Creates the background work thread and its handler, then sets started; it does not open the
     * camera or begin recording. A repeated call is ignored, and release() clears the flag so a
     * new thread can be made.
     */
    public void start() {
        if (!started) {
            workThread = new HandlerThread("MeidaRecorder-WorkHandler", Process.THREAD_PRIORITY_BACKGROUND);
            workThread.start();
            workHandler = new WorkHandler(workThread.getLooper());
            started = true;
        }
    }

    /**
     * Releasing the camera clears cameraOpened, so a later resume() can reopen it. Recording state
     * and the work thread are left untouched.
     */
    public void pause() {
        releaseCamera();
    }

    /**
     * openCamera also needs started and a non-null holder, so this does nothing before start().
     */
    public void resume() {
        if (surfaceReady) {
            openCamera();
        }
    }

    public void destroy() {
        release();
    }

    /**
     * 打开摄像头并开始预览
     */
    public void openCamera() {

        // cameraOpened is set before the try, so it stays true even if opening fails below. Only
        // releaseCamera() clears it again.
        if (cameraOpened || surfaceHolder == null || !started) {
            return;
        }
        cameraOpened = true;

        try {
            // Camera.open(int) exists from API 9. Id 0 and older devices use the no-argument
            // open(), which opens the first back-facing camera.
            if (cameraId != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                camera = Camera.open(cameraId);
            } else {
                camera = Camera.open();
            }

            // The window rotation in degrees is combined with the sensor orientation, and for
            // front cameras the result is mirrored as well.
            if (DeviceUtils.hasGingerbread()) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);

                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                int degrees = 0;

                int rotation = windowManager.getDefaultDisplay().getRotation();
                switch (rotation) {
                    case Surface.ROTATION_0:
                        degrees = 0;
                        break;
                    case Surface.ROTATION_90:
                        degrees = 90;
                        break;
                    case Surface.ROTATION_180:
                        degrees = 180;
                        break;
                    case Surface.ROTATION_270:
                        degrees = 270;
                        break;
                }

                int result = 0;
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    // Example: a front sensor at 270 with the display at ROTATION_90 gives
                    // (270+90)%360 = 0, then (360-0)%360 = 0. At ROTATION_0 it gives 270, then 90.
                    result = (info.orientation + degrees) % 360;
                    result = (360 - result) % 360;
                } else {
                    // Example: a back sensor at 90 with ROTATION_0 gives (90-0+360)%360 = 90; with
                    // ROTATION_270 it gives (90-270+360)%360 = 180.
                    result = (info.orientation - degrees + 360) % 360;
                }
                camera.setDisplayOrientation(result);
            } else {
                // Before API 9 CameraInfo is not available, so a fixed 90 degrees is used.
                camera.setDisplayOrientation(90);
            }

            try {
                // A failure here reports 1002 but does not abort: the parameters are still applied
                // and the preview still starts.
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                // 无法预览摄像头
                if (errorListener != null) {
                    errorListener.onVideoError(1002, "");
                }
                L.e(TAG, "setPreviewDisplay fail " + e.getMessage());
            }

            //获取设置预览参数
            parameters = camera.getParameters();
            // Continuous-picture focus needs API 14, and older devices fall back to auto focus. If
            // the chosen mode is not supported, the camera keeps its current mode.
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
            } else {
                if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
            }
            parameters.getSupportedPreviewSizes();
            // 设置采集帧率
            parameters.setPreviewFrameRate(options.videoFramerate);

            // 设置采集尺寸
            setPreviewSize(parameters, options.videoCaptureWidth, options.videoCaptureHeight);

            // 使用NV21预览格式
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);

            // 计算预览Buffer大小
            // public final static int NV21 = 17; 每个像素占 12bit，即1.5个bytes
            // public final static int NV16 = 16; 每个像素占16bit，即2个bytes
            // public final static int YV12 = 842094169; 每个像素占12bit，即1.5个bytes
            int format = camera.getParameters().getPreviewFormat();
            int previewWidth = parameters.getPreviewSize().width;
            int previewHeight = parameters.getPreviewSize().height;

            // Uses the size actually stored in parameters, which may differ from options when
            // setPreviewSize fell back. Example: 640x480 NV21 at 12 bits per pixel gives
            // 640*480*12/8 = 460800 bytes.
            int bufSize = previewWidth * previewHeight *
                    ImageFormat.getBitsPerPixel(format) / 8;
            addPreviewBuffers(camera, bufSize);
            // Buffers are queued before startPreview, so frames delivered through the buffered
            // callback have a buffer to fill.
            camera.startPreview();
            camera.cancelAutoFocus();
            // onPrepared fires only when every step succeeded. Any exception skips it and reports
            // 1003 instead.
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
        } catch (Exception e) {
            // 打开摄像头失败
            if (errorListener != null) {
                errorListener.onVideoError(1003, e.toString());
            }
            L.e(TAG, e.getMessage());
        }
    }

    /**
     * Two buffers let the camera fill one while onPreviewFrame handles the other and returns it
     * with addCallbackBuffer. The callback is cleared first and installed again only after both
     * buffers are queued.
     */
    private void addPreviewBuffers(@NonNull Camera cam, int bufSize) {
        cam.setPreviewCallbackWithBuffer(null);
        for (int i = 0; i < 2; i++) {
            byte[] cameraBuffer = new byte[bufSize];
            cam.addCallbackBuffer(cameraBuffer);
        }
        cam.setPreviewCallbackWithBuffer(this);
    }

    /**
     * 释放摄像头资源
     */
    public void releaseCamera() {
        // Both callback kinds are cleared before stopPreview and release. If any step throws,
        // camera stays non-null, but cameraOpened is still reset.
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.setPreviewCallbackWithBuffer(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            } catch (Exception e) {
                L.d(TAG, e.toString());
            }
        }
        cameraOpened = false;
    }

    /**
     * 获取当前摄像头是否是前置摄像头
     */
    public final boolean isFacingFrontCamera() {
        return cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * 切换摄像头
     */
    @TargetApi(9)
    public int setCameraId(int id) {
        // Only the two facing constants are accepted; any other id leaves the camera alone and
        // returns the current id. An accepted id is then used as the index for Camera.open, and
        // the reopen only happens if started is set and a holder exists.
        switch (id) {
            case Camera.CameraInfo.CAMERA_FACING_BACK:
            case Camera.CameraInfo.CAMERA_FACING_FRONT:
                cameraId = id;
                releaseCamera();
                openCamera();
                break;
        }
        return cameraId;
    }

    /**
     * 对焦
     */
    public final boolean autoFocus(Camera.AutoFocusCallback callback) {
        // Switches to FOCUS_MODE_AUTO for a single autofocus pass, replacing the continuous mode
        // chosen in openCamera; the earlier mode is not restored. Any exception reports 1004 and
        // returns false.
        if (camera != null) {
            try {
                camera.cancelAutoFocus();
                if (parameters != null) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    camera.setParameters(parameters);
                }
                camera.autoFocus(callback);
                return true;
            } catch (Exception e) {
                if (errorListener != null) {
                    errorListener.onVideoError(1004, "");
                }
                L.d(TAG, "autoFocus", e);
            }
        }
        return false;
    }

    /**
     * 对焦
     */
    @TargetApi(14)
    public final boolean autoFocusAtAreas(Camera.AutoFocusCallback callback, List areas) {
        // Focus and metering areas are set only where the camera reports support for them, yet
        // autofocus still runs when neither is supported. Below API 14 this returns false without
        // touching the camera.
        if (camera != null && areas != null && parameters != null) {
            if (DeviceUtils.hasICS()) {
                try {
                    camera.cancelAutoFocus();
                    if (parameters.getMaxNumFocusAreas() > 0) {
                        parameters.setFocusAreas(areas);
                    }
                    if (parameters.getMaxNumMeteringAreas() > 0) {
                        parameters.setMeteringAreas(areas);
                    }
                    camera.setParameters(parameters);
                    camera.autoFocus(callback);
                    return true;
                } catch (Exception e) {
                    if (errorListener != null) {
                        errorListener.onVideoError(1004, "");
                    }
                    L.d(TAG, "autoFocus", e);
                }
            }
        }
        return false;
    }

    /**
     * 切换闪光灯
     */
    public boolean toggleFlashMode() {
        // Reads the mode from the cached parameters, so it reflects the last mode set through this
        // object. Off or empty switches to torch, and any other mode switches to off. Returns true
        // whenever parameters exist, whatever setFlashMode returns.
        Camera.Parameters cameraParams = parameters;
        try {
            if (cameraParams != null) {
                String mode = parameters.getFlashMode();
                // 根据当前FlashMode设置信息，来判断本次需要设置的FlashMode。
                if (TextUtils.isEmpty(mode) || Camera.Parameters.FLASH_MODE_OFF.equals(mode)) {
                    // 当前FlashMode = off or null, 需要转换为 torch
                    setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else {
                    // 当前FlashMode = other, 需要转换为 off
                    setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                return true;
            }
        } catch (Exception e) {
            L.d(TAG, "toggleFlashMode", e);
            L.e(TAG, "toggleFlashMode failed.");
        }
        return false;
    }

    /**
     * 设置闪光灯
     */
    protected boolean setFlashMode(String flashMode) {
        // Modes other than torch and off are ignored without being applied, yet the method still
        // returns true.
        if (parameters != null && camera != null) {
            try {
                if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode) ||
                        Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
                    parameters.setFlashMode(flashMode);
                    camera.setParameters(parameters);
                }
                return true;
            } catch (Exception e) {
                L.d(TAG, "setFlashMode", e);
                L.e(TAG, "toggleFlashMode failed.");
            }
        }
        return false;
    }

    /**
     * Uses the exact requested size when the camera lists it. Otherwise it falls back to the
     * camera's preferred video size (API 11 and up), or keeps the current size when there is none.
     */
    private void setPreviewSize(Camera.Parameters parameters, int desiredWidth,
                                int desiredHeight) {
        Camera.Size ppsfv = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ppsfv = parameters.getPreferredPreviewSizeForVideo();
        } else {
            ppsfv = null;
        }

        if (ppsfv != null) {
            L.d(TAG, "Camera preferred preview size for video is " + ppsfv.width + "x" + ppsfv.height);
        }

        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width == desiredWidth && size.height == desiredHeight) {
                parameters.setPreviewSize(desiredWidth, desiredHeight);
                return;
            }
        }

        L.i(TAG, "Unable to set preview size to " + desiredWidth + "x" + desiredHeight);
        // 如果不支持指定分辨率，使用推荐分辨率
        if (ppsfv != null) {
            parameters.setPreviewSize(ppsfv.width, ppsfv.height);
        } else {

            L.w(TAG, "Unable to set preview size, ppsfv is null");
        }
        // Reached only when the exact size was not found. Options are rewritten to the real size
        // and event 1014 is sent with width and height as the params, but only when a listener
        // exists; without one, options keep the requested size.
        if (nativeCallback != null) {

            Camera.Size nativeSize = parameters.getPreviewSize();
            options.videoCaptureWidth = nativeSize.width;
            options.videoCaptureHeight = nativeSize.height;

            String warning = "start preview warning, camera can not support preview size:" + desiredWidth + "x" + desiredHeight + ", the facts is:" + nativeSize.width + "x" + nativeSize.height;
            nativeCallback.onNativeCallbackEvent(null, 1014, warning, nativeSize.width, nativeSize.height);
        }
    }

    @Override
    public final void onError(int i, String s) {
        // Capture errors from the audio thread are forwarded as audio errors.
        if (errorListener != null)
            errorListener.onAudioError(i, s);
    }

    @Override
    // 音频采集
    public final void onData(byte[] data, int len) {
        // audioBytes counts every chunk received while recording, including chunks dropped because
        // the muxer is not ready.
        if (recording) {

            final int byteLen = 4096;
            audioBytes += len;

            // 每300帧打印一次日志
            audioFrames++;
            if (audioFrames % 300 == 0) {
                L.i(TAG, "handle save pcm:" + byteLen);
            }

            // Muxer已初始化 && 编码器已初始化
            if (encoder != null && muxerReady && encoder.isStarted()) {
                VideoMuxerStarter starter = encoder;
                if (starter.isStarted()) {
                    // The timestamp is the wall-clock time in milliseconds when the data arrives.
                    starter.muxer.append("push_audio", data, System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * 设置画面方向
     */
    public void setOrientation(int orientation) {
    }

    /**
     * Does nothing here; GLCameraRecorder overrides it.
     */
    public void setFocusPoint(float x, float y, float width, float height) {
    }

    @Override
    // 图像处理
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // A non-null workHandler means start() has run.
        if (recording && workHandler != null) {

            // 每300帧打印一次日志
            videoFrames++;
            if (videoFrames % 300 == 0) {
                L.i(TAG, "handle save yuv:" + data.length);
            }

            // Muxer已初始化 && 编码器已初始化
            if (encoder != null && muxerReady && encoder.isStarted()) {
                VideoMuxerStarter starter = encoder;
                if (starter.isStarted()) {
                    starter.muxer.append("push_video", data, System.currentTimeMillis());
                }
            }
            // If the camera argument is null while recording, the buffer is not handed back.
            if (cam == null) return;
        }

        // With setPreviewCallbackWithBuffer, each buffer must be returned like this. Otherwise the
        // two queued buffers run out and frame callbacks stop.
        cam.addCallbackBuffer(data);
    }

    /**
     * audioThread acts as the guard: a call while it is non-null does nothing, and only release()
     * sets it back to null.
     */
    public void startRecording() {
        if (audioThread == null) {
            audioBytes = 0;
            audioThread = new AudioRecordThread(this);
            audioThread.start();
            if (workHandler != null) {
                // The encoder is started on the work thread, not on this one. Frames are pushed
                // only after muxerReady and the encoder's started state both hold.
                workHandler.sendEmptyMessage(WorkHandler.MSG_START_ENCODE);
            }
            recording = true;
        }
    }

    /**
     * Clearing recording stops pushes from onData and onPreviewFrame at once. Removing queued stop
     * messages first leaves only one stop pending. The audio thread keeps running.
     */
    public void stopRecording() {
        recording = false;
        if (workHandler != null) {
            workHandler.removeMessages(WorkHandler.MSG_STOP_ENCODE);
            workHandler.sendEmptyMessage(WorkHandler.MSG_STOP_ENCODE);
        }
    }

    /**
     * released makes this run only once. quitSafely lets the stop message queued by stopRecording
     * run before the looper exits.
     */
    public final void release() {
        if (!released) {
            released = true;
            stopRecording();
            releaseCamera();
            if (audioThread != null) {
                audioThread.interrupt();
                audioThread = null;
            }
            if (workThread != null) {
                workThread.quitSafely();
                workThread = null;
            }
            surfaceHolder = null;
            started = false;
            surfaceReady = false;
        }
    }

    /**
     * 设置采集参数
     */
    public final void setOptions(AVOptions options) {
        // A null argument keeps the current options.
        if (options != null) {
            this.options = options;
        }
    }

    /**
     * Sends the rotation to the running muxer as option vid_rotation_chg with a decimal string
     * value. The call is ignored while the encoder is not started.
     */
    public final void onRotationChanged(int rotation) {

        if (encoder != null && encoder.isStarted()) {
            VideoMuxerStarter starter = encoder;
            if (starter.isStarted()) {
                String rotate = "vid_rotation_chg";
                String rotateText = "" + rotation;
                starter.muxer.setOption(rotate, rotateText);
                L.d(TAG, "lifecycle->camera->rotation->vid_rotation_chg update:" + rotation);
            }
        }
    }

    /**
     * 录制工作Handler,负责启动和停止编码器
     */
    final class WorkHandler extends Handler {

        /**
         * 启动录制
         */
        private static final int MSG_START_ENCODE = 4;
        /**
         * 停止录制
         */
        private static final int MSG_STOP_ENCODE = 5;

        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                // 启动编码器
                case MSG_START_ENCODE:
                    // encoder.options is assigned just before start, so the encoder uses the
                    // options current at that moment, including any size rewritten by
                    // setPreviewSize. A failure reports 1013.
                    if (encoder != null && !encoder.isStarted()) {
                        try {
                            encoder.options = options;
                            encoder.start();
                        } catch (SdkException e) {
                            e.printStackTrace();
                            if (errorListener != null) {
                                errorListener.onVideoError(1013, e.toString());
                            }
                        }
                    }
                    break;
                // 停止编码器
                case MSG_STOP_ENCODE:
                    // Stop and release sit in separate try blocks, so a failure while stopping
                    // still lets native_release run; setRunning(false) comes first in each.
                    if (encoder != null) {
                        try {
                            if (encoder.muxer != null) {
                                MediaX264Muxer muxer = encoder.muxer;
                                muxer.setRunning(false);
                                muxer.native_stop();
                            }
                        } catch (Exception e) {
                            L.i(TAG, "handle encoder stop warning");
                        }
                        try {
                            if (encoder.muxer != null) {
                                MediaX264Muxer muxer = encoder.muxer;
                                muxer.setRunning(false);
                                muxer.native_release();
                            }
                        } catch (Exception e) {
                            L.i(TAG, "handle encoder release warning");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Called when openCamera finishes setup, and by GLCameraRecorder.resume.
     */
    public interface PreparedListener {
        void onPrepared();
    }

    // 错误回调监听
    public interface ErrorListener {
        /**
         * Video codes: 1002 preview display failed, 1003 camera open or setup failed, 1004 focus
         * failed, 1013 encoder start failed.
         */
        void onVideoError(int what, String message);

        /**
         * Receives the codes passed on from the audio capture thread's onError.
         */
        void onAudioError(int what, String message);
    }
}
