/*
 * Wraps a camera recorder in one live-publishing controller. The caller first passes a preview
 * layout and a profile. That call builds the encoder options and the output URL, adds a preview
 * view and starts the camera preview. Publishing then starts and stops on demand. Start-up, the
 * start report and preview pause run on a private HandlerThread through WorkHandler; listener
 * callbacks are posted to a UiHandler bound to the constructing thread. A StreamingState field
 * gates the controls, and a call made in the wrong state only logs. Native muxer events start
 * self-rescheduling speed and duration reports that run until their flags are cleared.
 */
package com.selvalio.live;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selvalio.common.annotations.AccessedByNative;
import com.selvalio.common.logger.L;
import com.selvalio.common.util.DeviceUtils;
import com.selvalio.common.util.Md5;
import com.selvalio.common.util.SystemUtil;
import com.selvalio.live.internal.AVOptions;
import com.selvalio.live.internal.LiveEngine;
import com.selvalio.live.internal.cloud.AccessClient;
import com.selvalio.live.internal.cloud.DeviceInfoClient;
import com.selvalio.live.internal.cloud.ReportClient;
import com.selvalio.live.internal.model.AccessRequest;
import com.selvalio.live.internal.model.AdapterConfig;
import com.selvalio.live.internal.model.ReportInfo;
import com.selvalio.live.internal.recorder.CameraRecorder;
import com.selvalio.live.internal.recorder.GLCameraRecorder;
import com.selvalio.live.widget.UAspectFrameLayout;
import com.selvalio.live.widget.UCameraPreview;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A UEasyStreaming class for stream
 */
public final class UEasyStreaming {

    public static final String TAG = "UEasyStreaming";

    /**
     * Pass to applyFilter to remove the filter; toggleFilter treats this value as the off
     * position.
     */
    public static final int FILTER_NONE = 0;

    @Deprecated
    public static final int FILTER_BEAUTIFY_WHITE = 16;

    /**
     * Shares the value 16 with both deprecated constants, so all three pick the same branch in
     * applyFilter.
     */
    public static final int FILTER_BEAUTIFY = 16;

    @Deprecated
    public static final int FILTER_BEAUTIFY_HIGH_PERFORMANCE = 16;

    static {
        // Runs once when the class is first loaded, so the shared logger's level is set before any
        // instance exists.
        L.setLogLevel(16);
    }

    /**
     * Picks the recorder class and the videoMediacodecType flag in the constructor; MEDIA_CODEC is
     * refused below API 18.
     */
    public enum UEncodingType {
        MEDIA_X264,
        MEDIA_CODEC
    }

    /**
     * Codes passed as the first argument of UStreamingStateListener.onStateChanged; the annotated
     * ones also arrive from the native layer.
     */
    public static class State {
        public static final int START_PREVIEW = 1000;
        public static final int START_RECORDING = 1001;
        public static final int MEDIA_ERROR_CAMERA_SET_PREVIEW_DISPLAY = 1002;
        public static final int MEDIA_ERROR_CAMERA_PREVIEW = 1003;
        public static final int MEDIA_ERROR_CAMERA_AUTO_FOCUS = 1004;
        public static final int AUDIO_RECORD_ERROR_UNKNOWN = 1005;
        public static final int AUDIO_RECORD_ERROR_SAMPLERATE_NOT_SUPPORT = 1006;
        public static final int AUDIO_RECORD_ERROR_GET_MIN_BUFFER_SIZE_NOT_SUPPORT = 1007;
        public static final int AUDIO_RECORD_ERROR_CREATE_FAILED = 1008;
        // 鉴权失败
        public static final int MEDIA_INFO_SIGNATRUE_FAILED = 1009;
        public static final int MEDIA_INFO_NETWORK_SPEED = 1010;
        public static final int MEDIA_INFO_PUBLISH_STREAMING_TIME = 1011;
        public static final int MEDIA_ERROR_CAMERA_PREVIEW_SIZE_UNSUPPORT = 1014;

        public static final int MEDIA_ERROR_UNKOWN = 1013;

        /**
         * MediaExterNotifyListener compares the native event code with these values, so changing
         * one would stop that event from being recognised.
         */
        @AccessedByNative
        public static final int MEDIA_MUXER_PREPARED_ERROR = 906;
        @AccessedByNative
        public static final int MEDIA_MUXER_PREPARED_SUCCESS = 907;
        @AccessedByNative
        public static final int BUFFER_OVERFLOW = 267;

    }

    /**
     * Used for system services, views, device info and preferences for the whole lifetime of the
     * instance.
     */
    private Context context;


    /**
     * Single options object. setAspectWithStreamingProfile, prepareOptions and switchCamera
     * rewrite it, and each time it is pushed to the recorder through setOptions.
     */
    private AVOptions options;
    /**
     * Set to null by release, which is why every control checks it before use.
     */
    private CameraRecorder recorder;
    private UStreamingProfile profile;

    // thread field
    private Handler workHandler;
    /**
     * Only used to post Runnables, so listener callbacks run on the looper of the thread that
     * built this object.
     */
    private Handler uiHandler;
    /**
     * Quit by release and nulled there; it owns the looper of workHandler.
     */
    private HandlerThread workThread;
    private UEncodingType encodingType = UEncodingType.MEDIA_X264;

    enum StreamProtocol {
        RTMP(1, "rtmp"), RTSP(2, "rtsp");
        int type;
        String name;

        StreamProtocol(int type, String name) {
            this.type = type;
            this.name = name;
        }

        public final int getType() {
            return type;
        }

        public final String fullName() {
            return name + "://";
        }
    }

    /**
     * Never reassigned in this class, so every URL built here uses the RTMP prefix.
     */
    private StreamProtocol protocol = StreamProtocol.RTMP;

    public UEasyStreaming(@NonNull Context context) {
        // Defaults to software x264 encoding, which has no API-level check.
        this(context, UEncodingType.MEDIA_X264);
    }

    public UEasyStreaming(@NonNull Context context,
                          @NonNull UEncodingType encodingType) {
        this.context = context;
        options = AVOptions.createDefaultAVOptions();

        // The check runs before any field but context and options is set, so a refused build
        // leaves no thread or recorder behind.
        if (!DeviceUtils.hasJellyBeanMr2() && encodingType == UEncodingType.MEDIA_CODEC) {
            L.e(TAG, "MediaCodec only support after JellyBeanMr2 Android API 18+");
            throw new IllegalStateException("MediaCodec only support after JellyBeanMr2 Android API 18+");
        }

        this.encodingType = encodingType;
        // videoMediacodecType is 0 for x264 and 1 for MediaCodec; prepareOptions reads this flag
        // to choose rotation defaults and cloud size overrides.
        switch (this.encodingType) {
            case MEDIA_X264:
                options.videoMediacodecType = 0;
                recorder = new CameraRecorder(this.context);
                break;
            case MEDIA_CODEC:
                options.videoMediacodecType = 1;
                recorder = new GLCameraRecorder(this.context);
                break;
        }

        // The worker thread must be started before getLooper, which blocks until the looper
        // exists.
        workThread = new HandlerThread("UEasyStreaming-WorkHandler");
        workThread.start();
        workHandler = new WorkHandler(workThread.getLooper());
        // Uses the no-argument Handler constructor, so the constructing thread must have a Looper,
        // or construction throws.
        uiHandler = new UiHandler();

        // Native muxer and buffer events reach this object only through this listener.
        recorder.setNativeCallback(new MediaExterNotifyListener());
        // The audio mode stays MODE_IN_CALL for the whole session; release puts it back to
        // MODE_NORMAL.
        setAudioMode(AudioManager.MODE_IN_CALL);
    }

    /**
     * Holds the preview view added in setAspectWithStreamingProfile; release clears its children.
     */
    UAspectFrameLayout aspectLayout;

    private void setAudioMode(int mode) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(mode);
    }

    /**
     * Written from the caller thread and, in recordingStart, from the worker thread.
     */
    private StreamingState state = StreamingState.UNINITIALIZED;

    /**
     * Read each time a notification is sent; with no listener, notifications are dropped.
     */
    UStreamingStateListener stateListener;

    /**
     * set the video streaming notification state listener
     *
     * @param listener listener
     */
    public final void setStreamingStateListener(UStreamingStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * With no listener this does nothing. Otherwise the callback is posted to uiHandler, so events
     * raised on the worker or native thread reach the listener on one thread. arg1 and arg2 are
     * not passed on.
     */
    private void notifyStateChanged(final int state, final Object object, final int arg1, final int arg2) {
        if (stateListener != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    stateListener.onStateChanged(state, object);
                }
            });
        }
    }

    /**
     * set streaming profile for current streaming session.
     *
     * @param aspectFrameLayout for your camera position.
     * @param streamingProfile  video stream profile
     */
    public final void setAspectWithStreamingProfile(@NonNull UAspectFrameLayout aspectFrameLayout,
                                                    @NonNull UStreamingProfile streamingProfile) {
        // The state stays INITIALIZING if any of the argument checks below throws.
        state = StreamingState.INITIALIZING;
        profile = streamingProfile;
        // Profile values are copied first; prepareOptions may then replace sizes, rotation angles
        // and bitrates.
        options.videoCaptureWidth = profile.getVideoCaptureWidth();
        options.videoCaptureHeight = profile.getVideoCaptureHeight();
        options.videoOutputWidth = profile.getVideoOutputWidth();
        options.videoOutputHeight = profile.getVideoOutputHeight();
        options.videoBitRate = profile.getVideoEncodingBitrate();
        options.videoFramerate = profile.getFps();
        options.audioNumChannels = profile.getAudioNumChannels();
        options.audioSampleRate = profile.getAudioSampleRate();
        options.audioBitRate = profile.getAudioEncodingBitrate();
        options.videoCaptureOrientation = profile.getVideoCaptureOrientation();
        L.d(TAG, options.toString());

        // These three checks throw IllegalArgumentException after the options above have already
        // been overwritten.
        if (profile.getStream() == null) {
            throw new IllegalArgumentException("sorry, publish domain is null, please new " +
                    "UStreamingProfile.Stream(domain, id) to init.");
        }

        String publishDomain = profile.getStream().getPublishDomain();
        if (TextUtils.isEmpty(publishDomain)) {
            throw new IllegalArgumentException("sorry, publish domain is null, please new " +
                    "UStreamingProfile.Stream(domain, id) to init.");
        }

        String streamId = profile.getStream().getStreamId();
        if (TextUtils.isEmpty(streamId)) {
            throw new IllegalArgumentException("sorry, publish domain is null, please new " +
                    "UStreamingProfile.Stream(domain, id) to init.");
        }

        // Only 0 and 1 are accepted; later steps branch on exactly these two values for aspect
        // ratio, rotation and output size swap.
        if (options.videoCaptureOrientation != 0 &&
                options.videoCaptureOrientation != 1) {
            throw new IllegalArgumentException("sorry, screen recording orientation just support " +
                    "UStreamingProfile.ORIENTATION_PORTRAIT or UStreamingProfile.ORIENTATION_LANDSCAPE");
        }

        // Splits an optional port off the publish domain; only the first two colon-separated parts
        // are kept.
        String domain = "";
        boolean isContequency = false;
        String port = "";
        // Example: "host:1935" gives domain "host", port "1935" and isContequency true; "host"
        // alone gives port "".
        if (publishDomain.contains(":")) {
            String[] domainPorts = publishDomain.split(":");
            if (domainPorts.length >= 2) {
                port = domainPorts[1];
                domain = domainPorts[0];
            }
            isContequency = true;
        } else {
            domain = publishDomain;
            isContequency = false;
        }
        options.domain = domain;
        options.port = port;
        options.outputUrl = protocol.fullName() + (isContequency ? (domain + ":" + port) : domain) + "/"
                + streamId;
        // Must run after orientation and domain are set, since it reads both, and before
        // setOptions, so the recorder gets the final values.
        prepareOptions();
        recorder.setOptions(options);

        aspectLayout = aspectFrameLayout;
        // Clears any earlier preview so repeated calls do not stack surfaces.
        aspectLayout.removeAllViews();
        // Uses sizes after prepareOptions. Example: capture 640x480 with orientation 1 gives
        // 480/640 = 0.75; with orientation 0 it gives 1.333.
        if (options.videoCaptureOrientation == 1) {
            aspectLayout.setAspectRatio((float) options.videoCaptureHeight / options.videoCaptureWidth);
        } else if (options.videoCaptureOrientation == 0) {
            aspectLayout.setAspectRatio((float) options.videoCaptureWidth / options.videoCaptureHeight);
        }

        // Both views are built, but only the one that fits the encoding type is added to the
        // layout.
        UCameraPreview cameraPreview = new UCameraPreview(context);
        SurfaceView surfaceView =
                new SurfaceView(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        layoutParams.gravity = Gravity.CENTER;

        // The MediaCodec path gives the recorder a UCameraPreview. The x264 path uses a plain
        // SurfaceView whose holder callbacks go to the recorder itself.
        if (encodingType == UEncodingType.MEDIA_CODEC) {
            //noinspection ConstantConditions
            aspectLayout.addView(cameraPreview);
            recorder.setPreview(cameraPreview);
            cameraPreview.setZOrderOnTop(aspectLayout.isZOrderOnTop());
            cameraPreview.setZOrderMediaOverlay(aspectLayout.isZOrderMediaOverlay());
        } else {
            aspectLayout.addView(surfaceView);
            SurfaceHolder holder = surfaceView.getHolder();
            if (holder != null) {
                holder.addCallback(recorder);
                if (!DeviceUtils.hasHoneycomb()) {
                    // pre-Honeycomb camera previews need a push-buffers surface
                    holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                }
            }
            // Z-order is copied from the layout so the preview stacks the same way as its
            // container.
            surfaceView.setZOrderOnTop(aspectLayout.isZOrderOnTop());
            surfaceView.setZOrderMediaOverlay(aspectLayout.isZOrderMediaOverlay());
        }

        // recorder.start begins the preview, and PREPARED is the state startRecording and the
        // camera controls require. START_PREVIEW reaches the listener later, through
        // MediaRecorderListener.
        state = StreamingState.INITIALIZED;
        try {
            if (recorder != null) {
                if (state == StreamingState.INITIALIZED) {
                    state = StreamingState.PREPARING;
                    recorder.setPreparedListener(new MediaRecorderListener());
                    recorder.setErrorListener(new MeidaRecorderErrorListener());
                    recorder.start();
                    state = StreamingState.PREPARED;
                } else {
                    L.d(TAG, "start preview in invalid state. Ignoring current state:"
                            + state.name());
                }
            }
        } catch (Exception ex) {
            // A failed start drops back to INITIALIZED, so startRecording will refuse until this
            // method succeeds.
            L.e(TAG, ex.toString());
            state = StreamingState.INITIALIZED;
            notifyStateChanged(State.MEDIA_ERROR_UNKOWN, "start preview unkown error " + ex.toString(), 0, 0);
        }

    }

    /**
     * Set when the recorder really starts publishing; reportDuration measures from it, and
     * stopRecording resets it to 0.
     */
    private long startTime = 0;

    private void prepareOptions() {
        // Default rotation for x264 only: orientation 1 gives 90 for the back camera and 270 for
        // the front; any other value gives 0 for both.
        if (options.videoMediacodecType == 0) {
            if (options.videoCaptureOrientation == 1) {
                options.backCameraRotateAngle = 90;
                options.faceCameraRotateAngle = 270;
            } else {
                options.backCameraRotateAngle = 0;
                options.faceCameraRotateAngle = 0;
            }
        }

        // pick the capture size from the screen aspect ratio: 3/4 -> 640x480, 9/16 -> 1280x720
        if (encodingType == UEncodingType.MEDIA_CODEC) {
            // The output size is reloaded from the profile on each call, so the width and height
            // swap at the end does not compound when switchCamera runs this again.
            options.videoOutputWidth = profile.getVideoOutputWidth();
            options.videoOutputHeight = profile.getVideoOutputHeight();
            // Float.compare needs an exact match. Example: 1080/1920 = 0.5625 equals 9/16, so
            // capture is 1280x720 and output 640x368. 720/960 = 0.75 gives 640x480. Other ratios
            // keep the profile sizes.
            float ratio = (float) DeviceUtils.getScreenWidth(context) / DeviceUtils.getScreenHeight(context);
            if (Float.compare(0.75f, ratio) == 0) {
                L.d(TAG, "Size screen ratio: 3/4");
                options.videoCaptureWidth = 640;
                options.videoCaptureHeight = 480;
                options.videoOutputWidth = 640;
                options.videoOutputHeight = 480;
            } else if (Float.compare(9f / 16f, ratio) == 0) {
                L.d(TAG, "Size screen ratio: 9/16");
                options.videoCaptureWidth = 1280;
                options.videoCaptureHeight = 720;
                options.videoOutputWidth = 640;
                options.videoOutputHeight = 368;
            } else {
                L.d(TAG, "Size screen ratio: " + ratio);
            }
        }

        // apply the cloud adapter config cached for this device
        DeviceInfoClient.getInstance(context);
        // The cached entry is keyed by encoding type, camera id and orientation, so each camera
        // switch can select different overrides.
        AdapterConfig cache = DeviceInfoClient.getCachedConfig(encodingType, options.cameraId, options.videoCaptureOrientation);
        // Overrides apply only when status is 0, config is present and enabled is 1.
        if (cache != null && cache.status == 0 && cache.config != null) {
            if (cache.enabled == 1) {
                // Size overrides are MediaCodec only, and only positive values replace the current
                // ones.
                if (options.videoMediacodecType == 1) {

                    if (cache.config.videoCaptureWidth > 0) {
                        options.videoCaptureWidth = cache.config.videoCaptureWidth;
                    }

                    if (cache.config.videoCaptureHeight > 0) {
                        options.videoCaptureHeight = cache.config.videoCaptureHeight;
                    }

                    if (cache.config.videoOutputWidth > 0) {
                        options.videoOutputWidth = cache.config.videoOutputWidth;
                    }

                    if (cache.config.videoOutputHeight > 0) {
                        options.videoOutputHeight = cache.config.videoOutputHeight;
                    }

                }

                // Rotation angles are copied with no check, so a cached 0 replaces the defaults
                // set above.
                options.faceCameraRotateAngle = cache.config.faceCameraRotateAngle;
                options.backCameraRotateAngle = cache.config.backCameraRotateAngle;

                // Cached bitrates are percentages of the profile value, not of the current option.
                // Example: 80 with a profile of 800000 gives 640000. Repeated calls therefore
                // never compound.
                if (cache.config.videoBitRate > 0) {
                    options.videoBitRate = (int) (cache.config.videoBitRate / 100f * profile.getVideoEncodingBitrate());
                }
                if (cache.config.audioBitRate > 0) {
                    options.audioBitRate = (int) (cache.config.audioBitRate / 100f * profile.getAudioEncodingBitrate());
                }

                L.d(TAG, "cloud adapter before: " + cache.config.toString());
                L.d(TAG, "cloud adapter after: " + options.toString());

            } else if (cache != null && cache.enabled == 0) {
                // A disabled entry is only logged and changes nothing.
                L.d(TAG, "cloud adapter:" + DeviceUtils.getDeviceModel() + " not open:" + cache.config.toString());
                L.d(TAG, "cloud adapter:" + DeviceUtils.getDeviceModel() + " not open");
            }
        } else if (cache != null && cache.status != 0) {
            // A nonzero status is only logged; the values from earlier steps stay.
            L.d(TAG, DeviceUtils.getDeviceModel() + "cloud adapter error:" + cache.status);
        }

        if (this.encodingType == UEncodingType.MEDIA_X264) {
            options.rtmpTcUrl = protocol.fullName() + profile.getStream().getPublishDomain() + "/"
                    + profile.getStream().getStreamId().split("/")[0];
        }

        // For orientation 1 with MediaCodec the output dimensions are swapped. Example: 640x368
        // becomes 368x640.
        if (options.videoCaptureOrientation == 1 &&
                encodingType == UEncodingType.MEDIA_CODEC) {
            int outputWidth = options.videoOutputWidth;
            options.videoOutputWidth = options.videoOutputHeight;
            options.videoOutputHeight = outputWidth;
        }
    }

    /**
     * Baselines for getNetworkBitrate, reset to 0 on start and stop, so the first sample covers
     * all traffic counted since boot.
     */
    private long lastTxBytes = 0, lastRxBytes = 0;

    /**
     * start stream recording
     */
    public final void startRecording() {
        L.d(TAG, "stopRecording mCurrent:" + state);
        // Only PREPARED may start. The state and recording flag change at once under stateLock,
        // while the real start, including the access check, runs later on the worker thread.
        if (state == StreamingState.PREPARED) {
            synchronized (stateLock) {
                state = StreamingState.RECORDING;
                recording = true;
            }
            lastTxBytes = 0;
            lastRxBytes = 0;
            // The literal 1 equals WorkHandler.RECORD_START; removeMessages first drops a pending
            // start so quick repeated calls queue only one.
            Message msg = Message.obtain();
            msg.what = 1;
            workHandler.removeMessages(msg.what);
            workHandler.sendMessage(msg);
        } else {

            L.e(TAG, "startRecording called in invalid state. Ignoring current state:"
                    + state.name());
        }
    }

    /**
     * stop stream recording
     */
    public final void stopRecording() {
        L.d(TAG, "stopRecording mCurrent:" + state);

        // Stopping is synchronous on the caller's thread; pending report messages are not removed,
        // but clearing the flags stops them from rescheduling on their next run.
        if (state == StreamingState.RECORDING) {
            state = StreamingState.STOPPING;
            if (recorder != null) {
                recorder.stopRecording();
            }
            recording = false;
            lastTxBytes = 0;
            lastRxBytes = 0;
            // Overflow statistics restart at 0 for the next session.
            unstableCount = 0;
            networkReportEnabled = false;
            durationReportEnabled = false;
            startTime = 0;
            // Returns to PREPARED so startRecording can be called again without a new setup.
            state = StreamingState.PREPARED;
        } else {
            L.e(TAG, "stopRecording called in invalid state. Ignoring current state:"
                    + state);
        }
    }

    /**
     * Static, so one key serves every instance; it must be set before recordingStart signs the
     * access request.
     */
    private static String secretKey;

    /**
     * @param key secret key used to sign publish requests
     */
    public static void initStreaming(String key) {
        secretKey = key;
    }

    /**
     * Gate the self-rescheduling report loops. MEDIA_MUXER_PREPARED_SUCCESS sets them and
     * stopRecording or a muxer error clears them.
     */
    private boolean networkReportEnabled = true;
    private boolean durationReportEnabled = true;

    public final long getNetworkBitrate() {
        // Returns 0 unless RECORDING. Otherwise it averages the device-wide transmitted and
        // received bytes since the previous call. Example: baselines 1000 and 500, now 5000 and
        // 2500, give (4000+2000)/2 = 3000. Each call moves the baselines, so every caller shortens
        // the next interval.
        long value = 0;
        if (state == StreamingState.RECORDING) {
            long txRatio = TrafficStats.getTotalTxBytes() - lastTxBytes;
            long rxRatio = TrafficStats.getTotalRxBytes() - lastRxBytes;
            lastTxBytes = TrafficStats.getTotalTxBytes();
            lastRxBytes = TrafficStats.getTotalRxBytes();
            value = (txRatio + rxRatio) / 2;
        }
        return value;
    }

    /**
     * auto focus
     *
     * @param callback auto focus callback
     * @return true success, false failed
     */
    public final boolean autoFocus(Camera.AutoFocusCallback callback) {
        boolean result = false;
        // Focus works only while the camera is open (PREPARED or RECORDING); in other states it
        // returns false without touching the recorder.
        if (state == StreamingState.PREPARED || state == StreamingState.RECORDING) {
            if (recorder != null) {
                result = recorder.autoFocus(callback);
            }
        } else {
            L.e(TAG, "autoFocus called in invalid state. Ignoring current state:"
                    + state.name());
        }
        return result;
    }

    /**
     * manual focus
     *
     * @param callback   manual focus callback
     * @param focusRects FocusArea
     * @return true success, false failed
     */
    @TargetApi(14)
    public final boolean manualFocus(Camera.AutoFocusCallback callback, List focusRects) {
        // Same state gate as autoFocus; the list of areas goes to the recorder unchanged.
        boolean result = false;
        if (state == StreamingState.PREPARED || state == StreamingState.RECORDING) {
            if (recorder != null) {
                result = recorder.autoFocusAtAreas(callback, focusRects);
            }
        } else {
            L.e(TAG, "manualFocus called in invalid state. Ignoring current state:"
                    + state.name());
        }
        return result;
    }

    /**
     * switch camera, must after video stream profile
     */
    @TargetApi(9)
    public final void switchCamera() {
        if (state == StreamingState.PREPARED || state == StreamingState.RECORDING) {
            if (recorder != null) {
                // Picks the opposite facing from the current one and defers to switchCamera(int).
                if (recorder.isFacingFrontCamera()) {
                    switchCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
                } else {
                    switchCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
                }
            }
        } else {
            L.e(TAG, "switchCamera called in invalid state. Ignoring current state:"
                    + state.name());
        }
    }

    /**
     * switch camera, must after video stream profile.
     *
     * @param id face-camera:{@link Camera.CameraInfo#CAMERA_FACING_FRONT}
     *           back-camera:{@link Camera.CameraInfo#CAMERA_FACING_BACK}
     */
    @TargetApi(9)
    public final void switchCamera(int id) {
        if (state == StreamingState.PREPARED || state == StreamingState.RECORDING) {
            if (recorder != null) {
                // Stores the id the recorder reports, which may differ from the one asked for. If
                // it is neither the back nor the front facing constant, nothing else is updated.
                options.cameraId = recorder.setCameraId(id);
                // prepareOptions runs again because the cloud overrides depend on the camera id;
                // the options are then pushed and the rotation for the new facing is applied.
                if (options.cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    prepareOptions();
                    recorder.setOptions(options);
                    applyCameraRotation(options.backCameraRotateAngle);
                } else if (options.cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    prepareOptions();
                    recorder.setOptions(options);
                    applyCameraRotation(options.faceCameraRotateAngle);
                }
            }
        } else {
            L.e(TAG, "switchCamera called in invalid state. Ignoring current state:"
                    + state.name());
        }

    }

    /**
     * @return if true support, false don't support
     */
    public final boolean toggleFlashMode() {
        // Returns false outside PREPARED or RECORDING, or when the recorder is gone.
        boolean result = false;
        if (state == StreamingState.PREPARED || state == StreamingState.RECORDING) {
            if (recorder != null) {
                result = recorder.toggleFlashMode();
            }
        } else {
            L.e(TAG, "toggleFlashMode called in invalid state. Ignoring current state:"
                    + state.name());
        }
        return result;
    }

    /**
     * Does nothing once the recorder has been released.
     */
    private void applyCameraRotation(int cameraRotation) {
        if (recorder != null) {
            recorder.onRotationChanged(cameraRotation);
        }
    }

    /**
     * release some native object
     */
    public final void release() {
        // A second call only logs, so release may be called more than once.
        if (state == StreamingState.RELEASED) {
            L.w(TAG, "release called in invalid state. Ignoring current state:"
                    + state.name());
        } else {
            state = StreamingState.RELEASING;
            if (workThread != null) {
                // Quitting the looper discards queued start, report and pause messages, so none of
                // them runs after release.
                workThread.quit();
                workThread = null;
            }
            // Views are removed only if a recorder still existed, so a later call leaves the
            // layout as it is.
            if (recorder != null) {
                recorder.release();
                recorder = null;
                if (aspectLayout != null) {
                    aspectLayout.removeAllViews();
                }
            }
            // Undoes the MODE_IN_CALL set by the constructor.
            setAudioMode(AudioManager.MODE_NORMAL);
            state = StreamingState.RELEASED;
        }

    }

    /**
     * while Activity lifecycle is onPause, you need call it to pause.
     */
    public final void onPause() {
        if (workHandler != null) {
            // Pausing is queued on the worker thread; removeMessages keeps only one pending pause.
            workHandler.removeMessages(WorkHandler.PREVIEW_PAUSE);
            workHandler.sendEmptyMessage(WorkHandler.PREVIEW_PAUSE);
        }
    }

    /**
     * while Activity lifecycle is onResume, you need call it to resume.
     */
    public final void onResume() {
        L.d(TAG, "state onResume before:" + state.name());
        // Unlike onPause, resume runs directly on the caller's thread.
        if (recorder != null) {
            recorder.resume();
        }
        L.d(TAG, "state onResume after:" + state.name());
    }


    /**
     * while Activity lifecycle is onDestory or you will never used it, you need call it to release.
     */
    public final void onDestroy() {
        L.d(TAG, "state onDestory before:" + state.name());
        // Does nothing if release already ran, because release nulls the recorder.
        if (recorder != null) {
            recorder.destroy();
            release();
        }
        L.d(TAG, "state onDestory after:" + state.name());
    }

    /**
     * Remembers the last non-NONE filter so toggleFilter can bring it back.
     */
    private int lastFilter = FILTER_BEAUTIFY;
    private int currentFilter = FILTER_NONE;

    /**
     * apply UEasyStreaming.FILTER_BEAUTIFY
     *
     * @param filterTye Filter type.
     */
    public final void applyFilter(int filterTye) {
        if (recorder != null) {
            // Only FILTER_NONE and 16 are handled; any other value is ignored silently and leaves
            // both fields as they are.
            switch (filterTye) {
                case FILTER_NONE:
                case FILTER_BEAUTIFY:
                    currentFilter = filterTye;
                    if (filterTye != FILTER_NONE) {
                        lastFilter = filterTye;
                    }
                    // The chosen filter value goes to recorder.setOrientation.
                    recorder.setOrientation(currentFilter);
                    break;
            }
        }
    }

    /**
     * Example: from FILTER_NONE it applies lastFilter, 16 by default; from 16 it applies
     * FILTER_NONE, which leaves lastFilter at 16.
     */
    public final void toggleFilter() {
        if (recorder != null) {
            if (currentFilter == UEasyStreaming.FILTER_NONE) {
                applyFilter(lastFilter);
            } else {
                applyFilter(FILTER_NONE);
            }
        }
    }

    /**
     * set filter levels while the {@link UEasyStreaming#FILTER_BEAUTIFY} filter is applied.
     */
    public final void applyFilterLevel(float value, float blue, float red, float haze) {
        // Ignored while no filter is applied; the four values go to recorder.setFocusPoint.
        if (recorder != null && currentFilter != FILTER_NONE) {
            recorder.setFocusPoint(value, blue, red, haze);
        }
    }

    /**
     * Time of the last overflow passed to the listener; it throttles those events to one per 5000
     * ms.
     */
    private long lastOverflowTime = 0;
    /**
     * Counts only overflows that were passed on, not every native overflow event.
     */
    private long unstableCount = 0;

    public final long getNetworkUnstableStats() {
        return unstableCount;
    }

    class MediaExterNotifyListener implements LiveEngine.NativeEventListener {

        private MediaExterNotifyListener() {
        }

        @Override
        public boolean onNativeCallbackEvent(LiveEngine engine, int what,
                                             String info, int arg1, int arg2) {
            switch (what) {
                // Example: overflows at t, t+3000 and t+6000 ms report at t and t+6000; t+3000 is
                // dropped because 3000 is not above 5000. With no listener nothing is counted.
                case State.BUFFER_OVERFLOW:
                    if (stateListener != null) {
                        long currentTime = System.currentTimeMillis();
                        if ((currentTime - lastOverflowTime) > 5000) {
                            lastOverflowTime = currentTime;
                            notifyStateChanged(State.BUFFER_OVERFLOW,
                                    "BUFFER_OVERFLOW", arg1, arg2);
                            unstableCount++;
                        }
                    }
                    break;
                // The report loops start only here, once the muxer is ready, and only if a
                // listener is set. The flags and recording are set either way.
                case State.MEDIA_MUXER_PREPARED_SUCCESS:
                    if (stateListener != null) {
                        notifyStateChanged(State.MEDIA_MUXER_PREPARED_SUCCESS,
                                "MEDIA_MUXER_PREPARED_SUCCESS", arg1, arg2);
                        scheduleDurationReport(0);
                        scheduleNetworkReport(0);
                    }
                    durationReportEnabled = true;
                    networkReportEnabled = true;
                    recording = true;
                    break;
                case State.MEDIA_ERROR_CAMERA_PREVIEW_SIZE_UNSUPPORT:
                    if (stateListener != null) {
                        notifyStateChanged(
                                State.MEDIA_ERROR_CAMERA_PREVIEW_SIZE_UNSUPPORT,
                                info, arg1, arg2);
                    }
                    break;
                // Clearing the flags ends any running report loops at their next run.
                case State.MEDIA_MUXER_PREPARED_ERROR:
                    if (stateListener != null) {
                        notifyStateChanged(State.MEDIA_MUXER_PREPARED_ERROR,
                                info, arg1, arg2);
                    }
                    recording = false;
                    durationReportEnabled = false;
                    networkReportEnabled = false;
                    break;
                case State.MEDIA_ERROR_CAMERA_PREVIEW:
                    if (stateListener != null) {
                        notifyStateChanged(State.MEDIA_ERROR_CAMERA_PREVIEW,
                                info, arg1, arg2);
                    }
                    break;
                default:
                    L.w(TAG, "notify from native: what = " + what + ", extra =" + info);
                    break;
            }

            // Always returns false, whichever event arrived.
            return false;
        }

    }

    /**
     * schedule a network speed report after the given delay in milliseconds
     */
    private void scheduleNetworkReport(int delay) {
        Message msg = Message.obtain();
        msg.what = WorkHandler.NETWORK_REPORT;
        // removeMessages keeps at most one pending NETWORK_REPORT, so repeated success events do
        // not start parallel loops.
        workHandler.removeMessages(msg.what);
        workHandler.sendMessageDelayed(msg, delay);
    }

    private void scheduleDurationReport(int delay) {
        // Same single-pending rule as scheduleNetworkReport, for DURATION_REPORT.
        Message msg = Message.obtain();
        msg.what = WorkHandler.DURATION_REPORT;
        workHandler.removeMessages(msg.what);
        workHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * Runs on workThread; each message code maps to one private task of the outer class.
     */
    class WorkHandler extends Handler {

        /**
         * startRecording posts the literal 1, which must stay equal to this value.
         */
        private static final int RECORD_START = 1;
        private static final int POST_REPORT = 2;
        private static final int NETWORK_REPORT = 3;
        private static final int DURATION_REPORT = 4;
        private static final int PREVIEW_PAUSE = 5;

        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Unknown codes are ignored.
            switch (msg.what) {
                case RECORD_START: {
                    recordingStart();
                }
                break;
                case POST_REPORT: {
                    reportTask();
                }
                break;
                case NETWORK_REPORT: {
                    reportNetwork();
                }
                break;
                case DURATION_REPORT: {
                    reportDuration();
                }
                break;
                // The recorder check covers a pause queued after release nulled the recorder.
                case PREVIEW_PAUSE: {
                    if (recorder != null) {
                        recorder.pause();
                    }
                }
                break;
            }
        }
    }

    /**
     * Runs on the worker thread. An exception from the access request is logged and treated as no
     * answer, so publishing goes ahead. A failed answer with code -4 aborts: the listener gets
     * MEDIA_INFO_SIGNATRUE_FAILED and the state returns to PREPARED.
     */
    private void recordingStart() {
        try {
            List<String> domains = new ArrayList<String>();
            domains.add(options.domain);
            AccessRequest accessRequest = null;
            try {
                AccessClient.getInstance();
                // Seconds since the epoch; the same string is sent and signed together with the
                // domain and secretKey, so the request and its signature match.
                String timestamp = "" + (System.currentTimeMillis() / 1000);
                // check auth
                accessRequest = AccessClient.requestAccess(options.domain, "publish",
                        domains,
                        "1.3.0",
                        timestamp,
                        AccessRequest.sign(
                                options.domain,
                                secretKey,
                                timestamp).toLowerCase());
            } catch (Exception ex) {
                L.e(TAG, ex.toString());
            }
            if (accessRequest != null) {
                // Only this code stops publishing; other failed answers fall through to
                // recorder.startRecording.
                if (!accessRequest.success && accessRequest.code == -4) {
                    String errorMsg = "Sorry " + accessRequest.message + ", please contact us AE AM.";
                    L.e(TAG, errorMsg);
                    notifyStateChanged(State.MEDIA_INFO_SIGNATRUE_FAILED, errorMsg, 0, 0);
                    synchronized (stateLock) {
                        state = StreamingState.PREPARED;
                        recording = false;
                    }
                    return;
                }
            }

            // startTime is taken after the recorder starts, so durations do not include the access
            // request.
            recorder.startRecording();
            startTime = System.currentTimeMillis();
            notifyStateChanged(State.START_RECORDING, "START_RECORDING", 0, 0);
            // One start report is posted per successful start.
            if (workHandler != null) {
                workHandler.removeMessages(WorkHandler.POST_REPORT);
                workHandler.sendEmptyMessage(WorkHandler.POST_REPORT);
            }
            state = StreamingState.RECORDING;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure here leaves INITIALIZED, so startRecording refuses until the profile is
            // set again.
            state = StreamingState.INITIALIZED;
            notifyStateChanged(State.MEDIA_ERROR_UNKOWN, "startRecording unkown error.", 0, 0);
        }
    }

    private void reportTask() {
        // Builds one start report for the session; a send failure is logged and swallowed so
        // publishing goes on.
        ReportInfo reportInfo = new ReportInfo();
        String timestamp = (System.currentTimeMillis() / 1000) + "";
        reportInfo.publishDomain = profile.getStream().getPublishDomain();
        reportInfo.outputUrl = options.outputUrl;
        reportInfo.packageName = SystemUtil.getPackageName(context);
        // A fresh random session id for each start: MD5 of a random UUID plus the current time.
        reportInfo.sessionId = Md5.getMD5ofStr(UUID.randomUUID().toString() + System.currentTimeMillis());
        reportInfo.sdkVersion = "1.3.0";
        reportInfo.deviceId = DeviceUtils.getDeviceId(context);
        reportInfo.env = DeviceUtils.getEnv();
        reportInfo.platform = 2;
        reportInfo.timestamp = timestamp;
        reportInfo.protocolType = protocol.getType();
        reportInfo.streamType = 2;
        reportInfo.errorMessage = null;
        reportInfo.code = 101;
        reportInfo.extra4 = null;
        reportInfo.extra5 = null;
        reportInfo.extra1 = 0;
        reportInfo.extra2 = 0;
        try {
            ReportClient.getInstance(context);
            ReportClient.sendReport(reportInfo);
        } catch (Exception ex) {
            L.d(TAG, "handle post report error:" + ex.toString());
        }
    }

    /**
     * Set by startRecording and by muxer events, cleared by stop, muxer error or signature
     * failure; isRecording reads it under stateLock.
     */
    private boolean recording;
    private final Object stateLock = new Object();

    public final boolean isRecording() {
        synchronized (stateLock) {
            return recording;
        }
    }

    private void reportNetwork() {
        // Sampled before the flag check, so the baselines move even when no report is sent.
        long networkBitrate = getNetworkBitrate();
        // Negative samples are clamped to 0 and the value goes out as a Long; the loop runs again
        // every 2000 ms until the flag is cleared.
        if (networkReportEnabled) {
            notifyStateChanged(State.MEDIA_INFO_NETWORK_SPEED,
                    Long.valueOf(networkBitrate >= 0 ? networkBitrate : 0), 0, 0);
            scheduleNetworkReport(2000);
        }
    }

    private void reportDuration() {
        // Integer division gives whole seconds. Example: 65432 ms elapsed reports 65. The loop
        // repeats every 1000 ms while enabled.
        Long durationRatio = System.currentTimeMillis() - startTime;
        if (durationReportEnabled) {
            notifyStateChanged(State.MEDIA_INFO_PUBLISH_STREAMING_TIME, Long.valueOf(durationRatio / 1000), 0, 0);
            scheduleDurationReport(1000);
        }
    }


    /**
     * whether sync cloud config from server
     *
     * @param context context
     * @param expires you device config expires times
     */
    public static void syncMobileConfig(@NonNull final Context context, final long expires) {
        // Keeps a valid cached config; refetches only after it expires.
        syncMobileConfig(context, expires, false);
    }

    /**
     * whether sync cloud config from server
     *
     * @param context  context
     * @param expires  you device config expires times, in seconds
     * @param rightNow whether to drop the cached config and sync it now
     */
    public static void syncMobileConfig(@NonNull final Context context, final long expires, final boolean rightNow) {
        // Without a connection nothing is scheduled and the cache is left as it is.
        if (SystemUtil.isNetworkConnected(context)) {
            AsyncTask<Void, Void, Void> getConfigTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {

                    DeviceInfoClient deviceInfoClient = DeviceInfoClient.getInstance(context);
                    // expires is in seconds. Example: 86400 gives 86400000 ms, so a config saved
                    // at T is refetched after T+86400000.
                    long expiresMillis = expires * 1000;
                    SharedPreferences sharedPreferences = DeviceInfoClient.appContext
                            .getSharedPreferences("ucloud_device_adapter", Context.MODE_PRIVATE);

                    // With no saved time the base is 0, so a first run always counts as expired
                    // and clears the preferences.
                    boolean expired = System.currentTimeMillis() >= sharedPreferences.getLong("time", 0) + expiresMillis;

                    // Clearing before the empty check below forces a network fetch.
                    if (rightNow || expired) {
                        sharedPreferences.edit().clear().commit();
                    }

                    // Fetches only when no content is cached; a failed fetch stores nothing, so
                    // the next call tries again.
                    if (TextUtils.isEmpty(sharedPreferences.getString("content", ""))) {
                        String config = deviceInfoClient.requestDeviceInfo();
                        if (!TextUtils.isEmpty(config)) {
                            // Content and its time are saved together, so the next expiry check
                            // measures from this fetch.
                            sharedPreferences.edit()
                                    .putString("content", config)
                                    .putLong("time", System.currentTimeMillis())
                                    .putLong("expires", expiresMillis)
                                    .commit();
                            L.d(TAG, "sync cloud adapter form server successed." + config);
                        } else {
                            L.e(TAG, "cloud adapter: sync cloud adapter failed");
                        }
                    } else {
                        L.d(TAG, "cloud adapter: sync cloud adapter from cache successed.");
                    }
                    return null;
                }
            };
            getConfigTask.execute();
        } else {
            L.w(TAG, "cloud adapter: network is disconnected.");
        }
    }

    /**
     * recorder error listener
     */
    class MeidaRecorderErrorListener implements CameraRecorder.ErrorListener {

        /**
         * Recorder error codes and messages reach the listener unchanged.
         */
        private MeidaRecorderErrorListener() {
        }

        @Override
        public void onVideoError(int what, String msg) {
            notifyStateChanged(what, msg, 0, 0);
        }

        @Override
        public void onAudioError(int what, String msg) {
            notifyStateChanged(what, msg, 0, 0);
        }
    }

    /**
     * Camera prepared listener
     */
    class MediaRecorderListener implements CameraRecorder.PreparedListener {

        private MediaRecorderListener() {
        }

        /**
         * Tells the listener the preview is up, after recorder.start in
         * setAspectWithStreamingProfile.
         */
        @Override
        public void onPrepared() {
            notifyStateChanged(State.START_PREVIEW, "START_PREVIEW", 0, 0);
        }
    }


    /**
     * handleMessage has no cases; this handler is only used for posted Runnables.
     */
    class UiHandler extends Handler {

        private UiHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {}
        }
    }

    /**
     * streaming noti listener
     */
    public interface UStreamingStateListener {
        /**
         * Called on uiHandler's thread. object is a String for most codes and a Long for network
         * speed and publish duration.
         */
        void onStateChanged(int what, Object object);
    }

    // stream state
    enum StreamingState {
        /**
         * Path used by this class: INITIALIZING, INITIALIZED, PREPARING, PREPARED, then RECORDING
         * and back through STOPPING to PREPARED, and RELEASING to RELEASED.
         */
        UNINITIALIZED,
        INITIALIZING,
        INITIALIZED,
        PREPARING,
        PREPARED,
        RECORDING,
        STOPPING,
        STOPPED,
        RELEASING,
        RELEASED
    }
}
