/*
 * Replaces the base camera path with an OpenGL preview. CameraDisplay owns the camera and its
 * lifecycle, MicrophoneEncoder encodes audio, and the shared muxer from options reports back
 * through Muxer.MuxerListener. start() builds all three, and startRecording and stopRecording flip
 * the flags that the display and the audio encoder watch, waking the encoder through its stopLock.
 * Muxer states are turned into the same 906 and 907 events the base class uses, then sent straight
 * to nativeCallback.
 */
package com.selvalio.live.internal.recorder;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.text.TextUtils;

import com.selvalio.common.logger.L;
import com.selvalio.live.internal.preview.CameraDisplay;
import com.selvalio.live.internal.encoder.factory.EncoderType;
import com.selvalio.live.internal.encoder.MicrophoneEncoder;
import com.selvalio.live.internal.media.video.record.encoder.RecordingCleaner;
import com.selvalio.live.internal.muxer.Muxer;
import com.selvalio.live.widget.UCameraPreview;

/**
 * 基于OpenGL ES预览的录制类
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class GLCameraRecorder extends CameraRecorder implements Muxer.MuxerListener {

    /** Log Tag */
    private static String TAG = "UEasyStreaming";

    /** 录制开关 */
    private boolean recordingActive;
    /** 音频编码器 */
    private MicrophoneEncoder writer;
    /** 上下文 */
    private Context context2;
    /** OpenGL 渲染视图 */
    private GLSurfaceView surfaceView;
    /** OpenGL 渲染器 */
    private CameraDisplay display;

    /**
     * Uses the no-argument base constructor, so the base encoder stays null and options come only
     * from setOptions. The context is kept in its own field because the base field is private.
     */
    public GLCameraRecorder(Context context) {
        super();
        context2 = context;
    }

    @Override
    public final void setPreview(UCameraPreview preview) {
        // Only stores the view. start() passes it to CameraDisplay, so set it before start().
        surfaceView = preview;
    }

    @Override
    public final void resume() {
        L.d(TAG, "lifecycle->MeidaRecorderFilter->onResume->");
        // Before start() there is no display, so this does nothing and onPrepared is not called.
        if (display != null) {
            display.resume();
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
        }
    }

    @Override
    public final void pause() {
        L.d(TAG, "lifecycle->MeidaRecorderFilter->onPause->");
        if (display != null) {
            display.pause();
        }
    }

    @Override
    public final void destroy() {
        L.d(TAG, "lifecycle->MeidaRecorderFilter->onDestroy->");
        // Does not call the base release(). Teardown here is limited to stopping the shared muxer
        // and, when the display has an encoder, calling RecordingCleaner.
        if (this.display != null) {
            CameraDisplay display = this.display;
            L.d(CameraDisplay.TAG, "lifecycle->CameraDisplay->onDestroy");
            if (display.options != null && display.options.getMuxer() != null) {
                display.options.getMuxer().stop();
            }
            if (display.encoder != null) {
                RecordingCleaner.cleanUp();
            }
        }
    }

    /**
     * OpenGL ES渲染器, 使用渲染器自身生命周期
     */
    @Override
    public final void releaseCamera() {
    }

    /**
     * OpenGL ES渲染器, 使用渲染器自身生命周期
     */
    @Override
    public final void openCamera() {
    }

    @Override
    public final void start() {
        if (!started) {
            // options must be non-null here. getMuxer creates the shared muxer on first use from
            // options.outputUrl.
            L.i(TAG, "prepare..............." + options.toString());
            try {
                // 初始化音频编码器
                writer = new MicrophoneEncoder(options);
                // 建立muxer监听
                options.getMuxer().setListener(this);
                display = new CameraDisplay(context2, surfaceView, options);
                recordingActive = false;
            } catch (Exception w) {
                // Exceptions during setup are only printed, and started is still set afterwards,
                // so a later call does not retry.
                w.printStackTrace();
            }
            started = true;
        }
    }

    /**
     * 设置预览流滤镜模式
     */
    private void setRenderMode(int type) {
        if (display != null) {
            display.setFilterType(type);
        }
    }

    @Override
    public final void setOrientation(int orientation) {
        // 0 selects the normal render mode and 16 the rotated one; any other value keeps the
        // current mode.
        if (display != null) {
            if (orientation == 0) {
                setRenderMode(EncoderType.NORMAL);
            } else if (orientation == 16 || orientation == 16) {
                setRenderMode(EncoderType.ROTATED);
            }
        }
    }

    @Override
    public final void stopRecording() {
        // Only flags change: the audio encoder's encoding flag is cleared under stopLock, and the
        // display's recording flag is cleared. Unlike the base version, nothing is posted to a
        // work handler.
        if (recordingActive) {
            recordingActive = false;
            MicrophoneEncoder writer = this.writer;
            L.i(MicrophoneEncoder.TAG, "stopRecording");
            synchronized (writer.stopLock) {
                writer.encoding = false;
            }
            display.recording = false;
        }
        L.i(TAG, "stopAllRecord...............");
    }

    @Override
    public final void startRecording() {
        L.i(TAG, "startRecord...............");
        // Resets the encoder's timestamp base and sample count under stopLock, then notifies it,
        // so an encoder waiting on the lock resumes with fresh timing. Needs display and writer,
        // both built by start().
        if (!recordingActive) {
            recordingActive = true;
            display.recording = true;
            MicrophoneEncoder writer = this.writer;
            synchronized (writer.stopLock) {
                writer.baseTimestampUs = 0L;
                writer.sampleCount = 0L;
                writer.encoding = true;
                writer.stopLock.notify();
            }
        }
    }

    @Override
    public final int setCameraId(int id) {
        // Any id different from the current one goes to the display; unlike the base class, there
        // is no check against the facing constants.
        if (display != null && cameraId != id) {
            display.switchCamera(id);
            cameraId = id;
        }
        return cameraId;
    }

    @Override
    public final void onTrackEvent(int state) {
        // Maps muxer states to events: 0 becomes 907, and -1, -5, -101 and -110 become 906, each
        // with its own message; other states are dropped. These go straight to nativeCallback, not
        // through the base onNativeCallbackEvent, so the base muxerReady is not changed.
        if (nativeCallback != null) {

            L.d(TAG, "lifecycle->MediaRecorderFilter->onMuxerPrepared:" + state);

            if (state == 0) {
                nativeCallback.onNativeCallbackEvent(null, 907, "prepare successed", 0, 0);
            } else if (state == -1) {
                nativeCallback.onNativeCallbackEvent(null, 906, "already publishing", 0, 0);
            } else if (state == -5 || state == -101) {
                nativeCallback.onNativeCallbackEvent(null, 906, "network disconnect", 0, 0);
            } else if (state == -110) {
                nativeCallback.onNativeCallbackEvent(null, 906, "prepare error", 0, 0);
            }
        }
    }

    @Override
    public final void onStopped() {
        if (nativeCallback != null) {
            L.d(TAG, "callback->MediaRecorderFilter->onMuxerBufferOverflow->");
            // A muxer stop is reported as event 267 with an empty message.
            nativeCallback.onNativeCallbackEvent(null, 267, "", 0, 0);
        }
    }

    /**
     * 设置滤镜参数
     */
    @Override
    public final void setFocusPoint(float x, float y, float tag, float xLimit) {
        // Reuses the focus-point signature to pass four filter levels to the display; no camera
        // focusing happens here.
        if (display != null) {
            display.setFilterLevel(x, y, tag, xLimit);
        }
    }

    /**
     * 切换闪光灯
     */
    @Override
    public final boolean toggleFlashMode() {

        // The camera belongs to the display, so the base camera and parameters fields are
        // refreshed from it on each toggle before the flag logic runs.
        camera = display != null ? display.getCamera() : null;
        if (display != null && camera != null) {
            parameters = camera.getParameters();
        }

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
    @Override
    public final boolean setFlashMode(String flashMode) {
        // Depends on camera and parameters having been refreshed by toggleFlashMode. Called
        // directly before any toggle, they may still be null, and the method then returns false.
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

}
