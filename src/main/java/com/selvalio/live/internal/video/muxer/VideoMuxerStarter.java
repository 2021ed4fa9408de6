/*
 * Configures a MediaX264Muxer from an AVOptions and starts it. start pushes output, video and
 * audio settings to the muxer as string options, adjusting the output size in options along the
 * way, then enables the muxer and calls native_start. The state field tracks progress: 0 idle, 1
 * configuring, 2 configured, 3 started and -1 failed. isStarted reports true only at 3. options
 * must be assigned before start, and any failure, including a null options, becomes an
 * SdkException.
 */
package com.selvalio.live.internal.video.muxer;

import com.selvalio.common.logger.L;
import com.selvalio.live.internal.AVOptions;
import com.selvalio.live.internal.MediaX264Muxer;
import com.selvalio.live.internal.error.SdkException;
import com.selvalio.live.internal.format.ColorFormats;

public final class VideoMuxerStarter {

    public MediaX264Muxer muxer;

    public AVOptions options;

    private int state = 0;

    public VideoMuxerStarter() {
        this.muxer = new MediaX264Muxer(1);
        this.muxer.setNativeLogLevel(L.LEVEL);
    }

    public final void start() throws SdkException {
        try {
            // Does nothing once started; after a failure state is -1, so a later call runs the
            // whole setup again.
            if (!isStarted()) {
                state = 1;
                this.muxer.setOption("output_url", options.outputUrl);
                this.muxer.setOption("rtmp_tcurl", options.rtmpTcUrl);
                this.muxer.setOption("vid_enable", "1");
                this.muxer.setOption("vid_hw_mediacodec", String.format("%d", options.videoMediacodecType));
                this.muxer.setOption("vid_sw_framerate", String.format("%d", options.videoFramerate));

                // Rounds each output dimension down to a multiple of 4, so 642 becomes 640; these
                // writes change the caller's options object.
                if (options.videoOutputWidth % 4 > 0) {
                    options.videoOutputWidth -= options.videoOutputWidth % 4;
                }
                if (options.videoOutputHeight % 4 > 0) {
                    options.videoOutputHeight -= options.videoOutputHeight % 4;
                }

                // 设置编码分辨率
                if (options.videoOutputWidth >= options.videoCaptureWidth ||
                        options.videoOutputWidth <= 0) {
                    // After rounding, an output size that is not positive or not smaller than the
                    // capture size falls back to the capture size: with capture 1280, output 1282
                    // rounds to 1280 and then takes 1280, while output 960 stays 960.
                    options.videoOutputWidth = options.videoCaptureWidth;
                }
                if (options.videoOutputHeight >= options.videoCaptureHeight ||
                        options.videoOutputHeight <= 0) {
                    options.videoOutputHeight = options.videoCaptureHeight;
                }
                this.muxer.setOptionPair("vid_sw_width",  String.format("%d", options.videoCaptureWidth),
                        String.format("%d", options.videoOutputWidth));
                this.muxer.setOptionPair("vid_sw_height", String.format("%d", options.videoCaptureHeight),
                        String.format("%d", options.videoOutputHeight));

                if (options.isFacingFrontCamera()) {
                    L.d("UEasyStreaming",
                            "lifecycle->camera->rotation->vid_rotation_chg face:" +
                                    options.faceCameraRotateAngle);
                    this.muxer.setOption("vid_rotation_chg",
                            String.format("%d", options.faceCameraRotateAngle));
                } else {
                    L.d("UEasyStreaming",
                            "lifecycle->camera->rotation->vid_rotation_chg back:" +
                                    options.backCameraRotateAngle);
                    this.muxer.setOption("vid_rotation_chg",
                            String.format("%d", options.backCameraRotateAngle));
                }
                // Bitrates are shifted left by 10, which multiplies them by 1024, so a value of
                // 800 is passed as 819200.
                this.muxer.setOption("vid_sw_bitrate", String.format("%d", options.videoBitRate << 10));


                this.muxer.setOption("aud_sw_bitrate", String.format("%d", options.audioBitRate << 10));
                this.muxer.setOption("vid_src_color_fmt", "nv21");
                this.muxer.setOption("vid_dst_color_fmt", ColorFormats.getTargetColorFormat());
                this.muxer.setOption("aud_enable", "1");
                this.muxer.setOption("aud_sw_sample_rate", String.format("%d", options.audioSampleRate));
                this.muxer.setOption("aud_sw_channels", String.format("%d", options.audioNumChannels));
                this.muxer.setOption("aud_fmt", "s16");

                state = 2;

                // state reaches 3 only after native_start returns without throwing.
                if (muxer != null) {
                    muxer.setEnabled(true);
                    muxer.native_start(0);
                    state = 3;
                }
            }
        } catch (Throwable t) {
            state = -1;
            throw new SdkException("VideoEncoderCore startRecording fail:" + t.toString());
        }
    }

    public final boolean isStarted() {
        return muxer != null && state != -1 && state != 0 && state != 1 && state != 2;
    }

}
