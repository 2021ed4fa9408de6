/*
 * Renders the live camera preview through OpenGL ES 2 on a GLSurfaceView and feeds the same frames
 * to a background video encoder. The camera writes into an external OES texture through a
 * SurfaceTexture. Each new frame requests a render, and onDrawFrame latches it and draws it either
 * directly or through the optional filter. It then posts the drawn texture, its transform matrix
 * and its timestamp to the encoder's handler. onSurfaceChanged must run before any frame is drawn,
 * because it starts the preview, builds the renderer, and sets the sizes and the recording state.
 * Filter changes and GL cleanup are queued onto the GL thread as tasks, while pause and resume run
 * on the caller's thread and toggle the camera and the paused flag.
 */
package com.selvalio.live.internal.preview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;

import com.selvalio.common.logger.L;
import com.selvalio.live.internal.AVOptions;
import com.selvalio.live.internal.camera.CameraController;
import com.selvalio.live.internal.codec.map.CodecType;
import com.selvalio.live.internal.codec.map.DisplayVertices;
import com.selvalio.live.internal.media.video.preview.filter.base.FrameRenderer;
import com.selvalio.live.internal.media.video.preview.filter.base.core.Encoder;
import com.selvalio.live.internal.media.video.preview.filter.beauty.BeautifyFilter;
import com.selvalio.live.internal.encoder.factory.EncoderType;
import com.selvalio.live.internal.encoder.factory.GlHelper;
import com.selvalio.live.internal.media.video.record.encoder.RecordingCleaner;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES20.*;

/**
 * 实时相机预览渲染
 */
public final class CameraDisplay implements GLSurfaceView.Renderer, Encoder.FilterInitListener {

    public static final String TAG = "UEasyStreaming";
    protected GLSurfaceView surfaceView;
    protected Context context;
    /**
     * Set in onSurfaceChanged from encoder.isSupported(); onDrawFrame compares it with
     * recordingState to decide whether to start, resume or stop encoding.
     */
    public boolean recording;    //是否正在录制
    public RecordingCleaner encoder;     //录制视频的编码器，其中包含了录制和编码
    public AVOptions options;
    FrameRenderer renderer;
    /**
     * -1 means no OES texture exists yet; startCameraPreview creates the texture and its
     * SurfaceTexture once and reuses them afterwards, including after camera switches.
     */
    private int textureId = -1;
    private SurfaceTexture surfaceTexture;

    private CameraController cameraProxy;
    /**
     * Remembered by switchCamera so that resume reopens the same camera after a pause.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;

    private int imageWidth;
    private int imageHeight;
    private int surfaceWidth;
    private int surfaceHeight;

    private long lastFrameTime;

    private SurfaceTexture.OnFrameAvailableListener frameListener = new FrameAvailableListener(this);
    private FloatBuffer vertexBuffer;

    private FloatBuffer textureBuffer;
    private float[] transformMatrix = new float[16];
    /**
     * paused is set by pause and cleared by resume. surfaceReady becomes true only at the end of
     * onSurfaceChanged and false again in pause. onDrawFrame draws nothing while either one blocks
     * it.
     */
    private boolean paused = false;
    private boolean surfaceReady = false;
    //美颜参数预设，默认使用第三组
    private static int[][] PRESETS = {
            {100, 100, 15, 15}, {80, 90, 20, 20}, {60, 80, 25, 25}, {40, 70, 39, 30}, {32, 62, 40, 35},
    };
    /**
     * Stored levels default to the third preset row (60, 80, 25, 25). They are static, so all
     * instances share them, and they are handed to a BeautifyFilter when it finishes init.
     */
    private static float filterLevel1 = PRESETS[2][0];
    private static float filterLevel2 = PRESETS[2][1];
    private static float filterLevel3 = PRESETS[2][2];
    private static float filterLevel4 = PRESETS[2][3];
    /**
     * 滤镜对象，例如美颜
     */
    protected Encoder filter;    //当前设置的滤镜，例如：美颜
    /**
     * Holds one of the RecordingState values. It starts at UNINITIALIZED (-1), and when encoder is
     * set, onSurfaceChanged moves it to IDLE or RESUMED before surfaceReady lets onDrawFrame reach
     * its switch.
     */
    private int recordingState;

    public CameraDisplay(Context context, GLSurfaceView view, AVOptions options) {
        cameraProxy = new CameraController(context, options);
        recordingState = RecordingState.UNINITIALIZED;
        recording = false;    //限制当前没有录屏
        surfaceView = view;
        this.context = context;
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setRenderer(this);
        // With RENDERMODE_WHEN_DIRTY, onDrawFrame runs only when requestRender is called, which
        // FrameAvailableListener does for each camera frame.
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        //渲染区域在屏幕中的顶点坐标
        float[] vertices = DisplayVertices.VERTICES;
        // 32 bytes hold 8 floats, that is, four 2D points; put throws BufferOverflowException if
        // the array is longer. Native byte order lets GL read the direct buffer as it is.
        vertexBuffer = ByteBuffer.allocateDirect(32).
                order(ByteOrder.nativeOrder()).
                asFloatBuffer();
        vertexBuffer.put(DisplayVertices.VERTICES).position(0);
        //渲染区域的纹理坐标
        float[] texcoords = DisplayVertices.TEXTURE_COORDS;
        textureBuffer = ByteBuffer.allocateDirect(32).
                order(ByteOrder.nativeOrder()).
                asFloatBuffer();

        textureBuffer.put(DisplayVertices.TEXTURE_COORDS).position(0);
        encoder = new RecordingCleaner(context);
        this.options = options;
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        L.d(TAG, "lifecycle->CameraDisplay->onSurfaceCreated");
        if (!paused) {
            glDisable(GL_DITHER);
            glClearColor(0, 0, 0, 0);
            glEnable(GL_CULL_FACE);
            glEnable(GL_DEPTH_TEST);
            GlHelper.initGl(gl);
        }
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, final int width, final int height) {
        L.d(TAG, "lifecycle->CameraDisplay->onSurfaceChanged"
                + " && mSurfaceWidth = " + width
                + " mSurfaceHeight = " + height);
        lastFrameTime = System.currentTimeMillis();
        if (encoder != null) {
            // recording follows encoder support. If the encoder thread is already running, for
            // example after the surface was recreated, the state becomes RESUMED so that
            // onDrawFrame sends it the current EGL context instead of starting another thread.
            recording = encoder.isSupported();
            if (recording && encoder.running) {
                recordingState = RecordingState.RESUMED;
            } else {
                recordingState = RecordingState.IDLE;
            }
        }
        if (cameraProxy.camera != null) {
            boolean isFront = false;
            // The front camera flips horizontally and any other camera flips vertically. A capture
            // orientation of 0 forces a 180 rotation; otherwise the camera's reported orientation
            // is used.
            if (cameraProxy.cameraInfo != null &&
                    cameraProxy.cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                isFront = true;
            }
            L.d(TAG, "lifecycle->CameraDisplay->handleCameraStart orientation = " + cameraProxy.getOrientation());
            if (0 == options.videoCaptureOrientation) {
                updateTextureCoords(180, isFront, !isFront);
            } else {
                updateTextureCoords(cameraProxy.getOrientation(), isFront, !isFront);
            }
            cameraProxy.getOrientation();
            // The preview starts here only when the camera is already open; this call also sets
            // imageWidth and imageHeight, which are used below.
            startCameraPreview();
        }
        // The renderer and filter are created or initialized here because this callback runs on
        // the GL thread with the context current.
        if (renderer == null) {
            //将相机OES纹理转换为2D纹理
            renderer = new FrameRenderer(context);
        }
        //初始化
        if (renderer != null && !renderer.isInitialized()) {
            renderer.init();
        }
        //初始化
        if (filter != null && !filter.isInitialized()) {
            filter.init();
        }
        if (filter != null) {
            filter.setSize(surfaceWidth, surfaceHeight);
            filter.setImageSize(imageWidth, imageHeight);
        }
        surfaceHeight = height;
        surfaceWidth = width;
        L.d(TAG, "size->CameraDisplay->adjustViewPort before"
                + "-> mSurfaceWidth = " + surfaceWidth
                + " mSurfaceHeight = " + surfaceHeight
                + " img:" + imageWidth + "x" + imageHeight);
        L.d(TAG, "size->CameraDisplay->adjustViewPort "
                + " after-> mSurfaceWidth = " + surfaceWidth
                + " mSurfaceHeight = " + surfaceHeight
                + " img:" + imageWidth + "x" + imageHeight);
        // The viewport and renderer use the new surface size, while the filter ends with its size
        // set to the camera image size.
        glViewport(0, 0, surfaceWidth, surfaceHeight);
        if (renderer != null) {
            renderer.setSize(surfaceWidth, surfaceHeight);
            renderer.setImageSize(imageWidth, imageHeight);
        }
        if (filter != null) {
            filter.setSize(imageWidth, imageHeight);
        }
        surfaceReady = true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public final void onDrawFrame(GL10 gl) {
        if (paused || !surfaceReady) {
            return;
        }
        //当相机没有打开时，不进行相机数据流的步骤
        if (cameraProxy.camera == null) {
            return;
        }
        // Each early return leaves the frame undrawn and the recording state unchanged.
        if (renderer == null) {
            return;
        }

        long nowMs = System.currentTimeMillis();
        lastFrameTime = System.currentTimeMillis();
        //把当前窗口设成一种颜色，当前是黑色
        glClearColor(0, 0, 0, 0);
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        //把相机最新的一帧更新到纹理
        surfaceTexture.updateTexImage();
        //判断录制的状态
        if (recording) {
            // recording says what should happen and recordingState says what was done last: IDLE
            // starts the encoder, RESUMED reattaches it and RECORDING needs nothing. UNINITIALIZED
            // or ERROR fall to default and throw.
            switch (recordingState) {
                //从空闲到开始
                case RecordingState.IDLE: {
                    // The config carries the output size, the bit rate and this thread's current
                    // EGL context for the encoder.
                    RecordingCleaner.EncoderConfig config =
                            new RecordingCleaner.EncoderConfig(options
                                    , options.videoOutputWidth
                                    , options.videoOutputHeight
                                    , options.videoBitRate
                                    , EGL14.eglGetCurrentContext());
                    L.d(RecordingCleaner.TAG, "Encoder: startRecording()");
                    boolean started = false;
                    // Under readyFence, a new encoder thread is started only if none is running,
                    // and this thread blocks until the encoder sets ready; an interrupt just
                    // repeats the wait. Message 0 with the config is sent only when this call
                    // started the thread.
                    synchronized (encoder.readyFence) {
                        if (encoder.running) {
                            L.w(RecordingCleaner.TAG, "Encoder thread already running");
                        } else {
                            encoder.running = true;
                            new Thread(encoder, "TextureMovieEncoder").start();
                            //等待编码线程准备好
                            while (!encoder.ready) {
                                try {
                                    encoder.readyFence.wait();
                                } catch (InterruptedException ie) {
                                }
                            }
                            started = true;
                        }
                    }
                    if (started) {
                        encoder.handler.sendMessage(encoder.handler.obtainMessage(0, config));
                    }
                    // The state becomes RECORDING even when the thread was already running, so
                    // this start path runs once per idle period.
                    recordingState = RecordingState.RECORDING;
                    break;
                }
                case RecordingState.RECORDING:
                    break;
                //继续
                case RecordingState.RESUMED: {
                    // No new thread is started here; only the context message is sent.
                    EGLContext context = EGL14.eglGetCurrentContext();
                    //更新编码器共享的EGL上下文
                    encoder.handler.sendMessage(encoder.handler.obtainMessage(4, context));
                    recordingState = RecordingState.RECORDING;
                    break;
                }
                default:
                    throw new RuntimeException("unknown status " + recordingState);

            }
        } else {
            switch (recordingState) {
                case RecordingState.IDLE:
                    break;
                //现在开始变成空闲
                case RecordingState.RECORDING:
                    //继续也会变成空闲
                case RecordingState.RESUMED:
                    // Messages 1 then 5 are sent in that order whether the state was RECORDING or
                    // RESUMED. The state then returns to IDLE, so a later switch to recording goes
                    // through the IDLE start path again.
                    encoder.handler.sendMessage(encoder.handler.obtainMessage(1));
                    encoder.handler.sendMessage(encoder.handler.obtainMessage(5));
                    recordingState = RecordingState.IDLE;
                    break;
                default:
                    throw new RuntimeException("unknown status " + recordingState);
            }
        }
        //处理相机设备中获取的数据，将OES的纹理数据转换成2D数据
        surfaceTexture.getTransformMatrix(transformMatrix);
        renderer.textureMatrix = transformMatrix;
        // texture is what the encoder receives: the raw OES texture when no filter is set,
        // otherwise the 2D texture that renderer.process returns and the filter draws.
        int texture = textureId;
        if (filter == null) {   //如果没有设置美颜，只显示相机数据
            renderer.drawFrame(textureId, vertexBuffer, textureBuffer);
        } else {    //如果有设置美颜，先添加滤镜数据，然后显示
            texture = renderer.process(textureId);
            filter.drawFrame(texture, vertexBuffer, textureBuffer);
        }
        if (encoder != null) {
            if (surfaceTexture != null) {
                boolean encoderReady;
                // ready is read under readyFence, the same lock the start path waits on, so the
                // encoder thread's update is seen here.
                synchronized (encoder.readyFence) {
                    encoderReady = encoder.ready;
                }
                //把要编码的纹理交给编码器
                if (encoderReady) {
                    encoder.handler.sendMessage(encoder.handler.obtainMessage(3, texture, 0, null));
                }
                // Checked again: if the encoder is not ready, no frame message goes out, even when
                // the texture message above was sent.
                synchronized (encoder.readyFence) {
                    if (!encoder.ready) {
                        return;
                    }
                }
                //通知编码器有新的一帧，带上变换矩阵和时间戳
                float[] frameTransform = new float[16];
                surfaceTexture.getTransformMatrix(frameTransform);
                long timestamp = surfaceTexture.getTimestamp();
                // A zero timestamp skips the frame message; only a warning is logged.
                if (timestamp == 0L) {
                    L.w(RecordingCleaner.TAG, "HEY: got SurfaceTexture with timestamp of zero");
                } else {
                    // The 64-bit nanosecond timestamp travels as two ints, with the high 32 bits
                    // in arg1 and the low 32 bits in arg2. For 0x100000005 that gives arg1 = 1 and
                    // arg2 = 5; the receiver must mask arg2 with 0xffffffffL when rebuilding the
                    // value.
                    encoder.handler.sendMessage(encoder.handler.obtainMessage(2,
                            (int) (timestamp >> 32), (int) timestamp, frameTransform));
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startCameraPreview() {
        // External textures use the GL_TEXTURE_EXTERNAL_OES target; linear filtering and
        // clamp-to-edge wrapping are set once, when the texture is created.
        if (textureId == -1) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
            //GL_TEXTURE_MIN_FILTER代表缩小时，使用特定的过滤模式。
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            //GL_TEXTURE_MAG_FILTER代表放大时，使用特定的过滤模式
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            //GL_TEXTURE_WRAP_S代表水平纹理坐标s的包裹模式。
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            //GL_TEXTURE_WRAP_T代表垂直纹理坐标t的包裹模式。
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            textureId = textures[0];
            //有新帧时通知GLSurfaceView重新渲染
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setOnFrameAvailableListener(frameListener);
        }
        //获取相机预览尺寸
        Camera.Size size = null;
        if (cameraProxy.camera != null &&
                cameraProxy.camera.getParameters() != null) {
            size = cameraProxy.camera.getParameters().getPreviewSize();
        }
        if (size != null) {
            imageWidth = size.width;
            imageHeight = size.height;
        } else {
            imageWidth = options.videoCaptureWidth;
            imageHeight = options.videoCaptureHeight;
        }
        // An IOException from setPreviewTexture is only printed, and startPreview is then not
        // reached.
        try {
            cameraProxy.camera.setPreviewTexture(surfaceTexture);
            cameraProxy.camera.setPreviewCallback(null);
            cameraProxy.camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the texture coordinates in place. rot is mapped by CodecType.getRotation, and
     * DisplayVertices.transformCoords builds the rotated and flipped set. clear resets position
     * and limit before the put, and position(0) readies the buffer for drawing.
     */
    private void updateTextureCoords(int rot, boolean flipHor, boolean flipVer) {
        L.d(TAG, "lifecycle->rotation->orientation:" + rot + ", flipHorizontal:" + flipHor + ", flipVertical:" + flipVer);
        float[] textureVertices = DisplayVertices.transformCoords(CodecType.getRotation(rot), flipHor, flipVer);
        textureBuffer.clear();
        textureBuffer.put(textureVertices).position(0);
    }

    /**
     * Sets the filter to apply
     *
     * @param type the type of the filter
     */
    public final void setFilterType(final int type) {
        surfaceView.queueEvent(new FilterSwitchTask(this, type));
        surfaceView.requestRender();
    }

    /**
     * Called on the GL thread after a filter switch to push the surface and image sizes to the
     * filter and renderer. With no filter the renderer is unbound; otherwise it gets the image
     * size.
     */
    protected final void adjustViewport() {
        if (filter != null) {
            filter.setSize(surfaceWidth, surfaceHeight);
            filter.setImageSize(imageWidth, imageHeight);
        }
        if (renderer != null) {
            renderer.setSize(surfaceWidth, surfaceHeight);
        }
        if (filter == null) {
            renderer.unbind();
        } else if (renderer != null) {
            renderer.setImageSize(imageWidth, imageHeight);
        }
    }

    /**
     * Reopens the last chosen camera if it was released. The preview is started by
     * onSurfaceChanged or switchCamera, not here.
     */
    public final void resume() {
        L.d(TAG, "lifecycle->CameraDisplay->onResume");
        paused = false;
        if (cameraProxy.camera == null) {
            cameraProxy.openCamera(cameraId);
        }
        if (encoder != null) {
            RecordingCleaner.resume();
        }
    }

    /**
     * Releases the camera at once and queues GL cleanup only if the surface had finished setup. It
     * also drops the encoder's filter, resets its type to NONE and clears surfaceReady, so drawing
     * stops until the next onSurfaceChanged.
     */
    public final void pause() {
        L.d(TAG, "lifecycle->CameraDisplay->onPause");
        paused = true;
        cameraProxy.releaseCamera();
        if (surfaceReady) {
            surfaceView.queueEvent(new ReleaseTask(this));
        }
        if (encoder != null) {
            if (encoder.filter != null) {
                encoder.filter.release();
                encoder.filter = null;
                encoder.filterType = EncoderType.NONE;
            }
        }
        surfaceReady = false;
    }

    /**
     * Applies the levels to a live BeautifyFilter and otherwise stores them for onFilterInited.
     * The encoder side works the same way, storing into RecordingCleaner's static fields when its
     * filter is not a BeautifyFilter.
     */
    public final void setFilterLevel(float value1, float value2, float value3, float value4) {
        if (filter != null && filter instanceof BeautifyFilter) {
            BeautifyFilter filter = (BeautifyFilter) this.filter;
            L.d("BeautifyFilter", "lifecycle->filter->CameraDisplay->setFilterLevel->(" + value1 + "," + value2 + "," + value3 + "," + value4 + ")");
            filter.setFilterLevel(value1, value2, value3, value4);
        } else {
            filterLevel1 = value1;
            filterLevel2 = value2;
            filterLevel3 = value3;
            filterLevel4 = value4;
        }
        if (encoder != null) {
            if (encoder.filter != null && encoder.filter instanceof BeautifyFilter) {
                BeautifyFilter filter = (BeautifyFilter) encoder.filter;
                L.d(RecordingCleaner.TAG, "lifecycle->filter->TextureMovieEncoder->setFilterLevel->("
                        + value1 + "," + value2 + "," + value3 + "," + value4 + ")");
                filter.setFilterLevel(value1, value2, value3, value4);
            } else {
                RecordingCleaner.filterLevel1 = value1;
                RecordingCleaner.filterLevel2 = value2;
                RecordingCleaner.filterLevel3 = value3;
                RecordingCleaner.filterLevel4 = value4;
            }
        }
    }

    @Override
    public final void onFilterInited(Encoder filter) {
        if (filter != null && filter instanceof BeautifyFilter) {
            BeautifyFilter fil = (BeautifyFilter) filter;
            L.d(TAG, "lifecycle->filter->CameraDisplay->onFilterInited->(" + filterLevel1 + "," + filterLevel2 + "," + filterLevel3 + "," + filterLevel4 + ")");
            fil.setFilterLevel(filterLevel1, filterLevel2, filterLevel3, filterLevel4);
        }
    }

    /**
     * Releases the current camera before opening the new one. It then recomputes the texture
     * coordinates for the new facing and restarts the preview on the existing SurfaceTexture.
     */
    public final void switchCamera(int cameraId) {
        if (cameraProxy != null) {
            this.cameraId = cameraId;
            cameraProxy.releaseCamera();
            cameraProxy.openCamera(this.cameraId);
            boolean isFront = cameraProxy.cameraInfo != null &&
                    cameraProxy.cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            if (0 == options.videoCaptureOrientation) {
                updateTextureCoords(180, isFront, !isFront);
            } else {
                updateTextureCoords(cameraProxy.getOrientation(), isFront, !isFront);
            }
            startCameraPreview();
        } else {
            L.w(TAG, "camera->CameraDisplay->switchCamera failed, cameraProxy is null.");
        }
    }

    /**
     * Returns null when there is no proxy or no open camera.
     */
    public final Camera getCamera() {
        return cameraProxy != null ? cameraProxy.camera : null;
    }

    /**
     * UNINITIALIZED shares -1 with ERROR; no switch in onDrawFrame handles -1, so drawing in that
     * state throws.
     */
    private static interface RecordingState {
        int ERROR = -1;
        int IDLE = 0;
        int RECORDING = 1;
        int RESUMED = 2;
        int UNINITIALIZED = ERROR;
    }
}
