/*
 * Stand-in for the live SDK's streaming profile: a plain value object built with a Builder; each
 * getter returns what was set (or the Builder's default), and the nested Stream carries the publish
 * domain and the stream id that UEasyStreaming joins into rtmp://domain/streamId.
 */
package com.selvalio.live;

public class UStreamingProfile {

    public static final int ORIENTATION_LANDSCAPE = 0;
    public static final int ORIENTATION_PORTRAIT = 1;

    /** 视频码率: 高 (BasePublishDemo 显示为 VIDEO_BITRATE_HIGH) */
    public static final int VIDEO_BITRATE_HIGH = 800;

    private final int videoCaptureWidth;
    private final int videoCaptureHeight;
    private final int videoOutputWidth;
    private final int videoOutputHeight;
    private final int videoEncodingBitrate;
    private final int fps;
    private final int audioNumChannels;
    private final int audioSampleRate;
    private final int audioEncodingBitrate;
    private final int videoCaptureOrientation;
    private final Stream stream;

    private UStreamingProfile(Builder builder) {
        videoCaptureWidth = builder.videoCaptureWidth;
        videoCaptureHeight = builder.videoCaptureHeight;
        videoOutputWidth = builder.videoOutputWidth;
        videoOutputHeight = builder.videoOutputHeight;
        videoEncodingBitrate = builder.videoEncodingBitrate;
        fps = builder.fps;
        audioNumChannels = builder.audioNumChannels;
        audioSampleRate = builder.audioSampleRate;
        audioEncodingBitrate = builder.audioEncodingBitrate;
        videoCaptureOrientation = builder.videoCaptureOrientation;
        stream = builder.stream;
    }

    public int getVideoCaptureWidth() {
        return videoCaptureWidth;
    }

    public int getVideoCaptureHeight() {
        return videoCaptureHeight;
    }

    public int getVideoOutputWidth() {
        return videoOutputWidth;
    }

    public int getVideoOutputHeight() {
        return videoOutputHeight;
    }

    public int getVideoEncodingBitrate() {
        return videoEncodingBitrate;
    }

    public int getFps() {
        return fps;
    }

    public int getAudioNumChannels() {
        return audioNumChannels;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getAudioEncodingBitrate() {
        return audioEncodingBitrate;
    }

    /**
     * @return {@link #ORIENTATION_LANDSCAPE} (0) or {@link #ORIENTATION_PORTRAIT} (1)
     */
    public int getVideoCaptureOrientation() {
        return videoCaptureOrientation;
    }

    public Stream getStream() {
        return stream;
    }

    /**
     * 推流地址: 推流域名(可带 :端口) + 流 id
     */
    public static class Stream {
        private final String publishDomain;
        private final String streamId;

        public Stream(String publishDomain, String streamId) {
            this.publishDomain = publishDomain;
            this.streamId = streamId;
        }

        public String getPublishDomain() {
            return publishDomain;
        }

        public String getStreamId() {
            return streamId;
        }
    }

    /**
     * Defaults: 640x480 capture and output, 400 video bitrate, 15 fps, portrait, audio 2 channels
     * 44100 Hz 128 bitrate, no stream.
     */
    public static class Builder {
        private int videoCaptureWidth = 640;
        private int videoCaptureHeight = 480;
        private int videoOutputWidth = 640;
        private int videoOutputHeight = 480;
        private int videoEncodingBitrate = 400;
        private int fps = 15;
        private int audioNumChannels = 2;
        private int audioSampleRate = 44100;
        private int audioEncodingBitrate = 128;
        private int videoCaptureOrientation = ORIENTATION_PORTRAIT;
        private Stream stream;

        public Builder setVideoCaptureWidth(int width) {
            videoCaptureWidth = width;
            return this;
        }

        public Builder setVideoCaptureHeight(int height) {
            videoCaptureHeight = height;
            return this;
        }

        public Builder setVideoOutputWidth(int width) {
            videoOutputWidth = width;
            return this;
        }

        public Builder setVideoOutputHeight(int height) {
            videoOutputHeight = height;
            return this;
        }

        public Builder setVideoEncodingBitrate(int bitrate) {
            videoEncodingBitrate = bitrate;
            return this;
        }

        public Builder setVideoFrameRate(int frameRate) {
            fps = frameRate;
            return this;
        }

        public Builder setCaptureOrientation(int orientation) {
            videoCaptureOrientation = orientation;
            return this;
        }

        public Builder setStream(Stream stream) {
            this.stream = stream;
            return this;
        }

        public UStreamingProfile build() {
            return new UStreamingProfile(this);
        }
    }
}
