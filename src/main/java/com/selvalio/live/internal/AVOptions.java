/*
 * Holds the public, mutable capture, encoding and output settings that the recorders read, plus a
 * muxer bound to these settings. createDefaultAVOptions fills in a ready-made preset. getMuxer
 * creates the muxer on its first call from outputUrl and this object, then returns that same
 * instance. outputUrl is passed only on that first call, so later changes to it do not replace the
 * cached muxer.
 */
package com.selvalio.live.internal;

import com.selvalio.common.annotations.AccessedByNative;
import com.selvalio.live.internal.muxer.Muxer;
import com.selvalio.live.internal.muxer.MuxerFactory;

/**
 * 音视频配置选项
 */
public class AVOptions {

    // 输出地址
    public String outputUrl;
    // 输出格式
    public String outputFormatName;

    // 摄像头采集大小
    public int videoCaptureWidth;
    public int videoCaptureHeight;
    // 视频输出大小
    public int videoOutputWidth;
    public int videoOutputHeight;
    // 采集帧率
    public int videoFramerate;
    // 视频编码码率
    public int videoBitRate;
    // 编码模式
    public int videoMediacodecType;

    // 音频输出的采样频率
    public int audioSampleRate;
    // 音频通道个数
    public int audioNumChannels;
    // 音频编码的码率
    public int audioBitRate;

    // 相机ID
    public int cameraId;

    // 背面摄像头旋转角度
    public int backCameraRotateAngle;
    // 前置摄像头旋转角度
    public int faceCameraRotateAngle;

    // RTMP tcUrl
    public String rtmpTcUrl;
    // Dns域名
    public String domain;
    // 端口号
    public String port;

    /**
     * Marked for native access, so keep this field's name and int type unchanged.
     */
    @AccessedByNative
    public int hls;
    // 摄像头采集方向
    public int videoCaptureOrientation;

    /**
     * Cached muxer, created by getMuxer; it stays null until that method is first called.
     */
    public Muxer mMuxer;

    /**
     * 获取默认配置
     */
    public static AVOptions createDefaultAVOptions() {

        // Fields not set here keep Java defaults: outputUrl, rtmpTcUrl, domain and port stay null,
        // and videoMediacodecType stays 0.
        AVOptions options = new AVOptions();

        options.videoFramerate = 15;
        options.videoCaptureWidth = 640;
        options.videoCaptureHeight = 480;
        options.videoOutputWidth = 640;
        options.videoOutputHeight = 480;
        options.videoBitRate = 400;

        options.audioBitRate = 128;
        options.audioSampleRate = 44100;
        options.audioNumChannels = 2;
        options.hls = 10;

        options.outputFormatName = "flv";

        options.videoCaptureOrientation = 1;
        options.backCameraRotateAngle = 90;
        options.faceCameraRotateAngle = -90;

        // A cameraId of 1 makes isFacingFrontCamera return true for this preset.
        options.cameraId = 1;

        return options;
    }

    /**
     * Compares against the literal 1, the same value the default preset uses for cameraId.
     */
    public boolean isFacingFrontCamera() {
        return cameraId == 1;
    }

    @Override
    public String toString() {
        return "AVOptions{" +
                "outputFormatName='" + outputFormatName + '\'' +
                ", outputUrl='" + outputUrl + '\'' +
                ", videoCaptureWidth=" + videoCaptureWidth +
                ", videoCaptureHeight=" + videoCaptureHeight +
                ", videoOutputWidth=" + videoOutputWidth +
                ", videoOutputHeight=" + videoOutputHeight +
                ", videoFramerate=" + videoFramerate +
                ", videoBitRate=" + videoBitRate +
                ", videoMediacodecType=" + videoMediacodecType +
                ", audioSampleRate=" + audioSampleRate +
                ", audioNumChannels=" + audioNumChannels +
                ", audioBitRate=" + audioBitRate +
                ", cameraId=" + cameraId +
                ", backCameraRotateAngle=" + backCameraRotateAngle +
                ", faceCameraRotateAngle=" + faceCameraRotateAngle +
                ", rtmpTcUrl='" + rtmpTcUrl + '\'' +
                ", domain='" + domain + '\'' +
                ", port='" + port + '\'' +
                ", hls=" + hls +
                ", videoCaptureOrientation=" + videoCaptureOrientation +
                '}';
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and each create a
     * muxer. The factory receives the current outputUrl, TrackType.DATA and this options object.
     */
    public synchronized Muxer getMuxer() {
        if (mMuxer == null) {
            mMuxer = MuxerFactory.create(this.outputUrl, Muxer.TrackType.DATA, this);
        }
        return mMuxer;
    }
}
