/*
 * Stand-in for the live SDK's cloud device-adapter config: status (0 = usable; DeviceInfoClient sets
 * -1000/-1001/-1002), enabled (1 = apply) and the config values. parse() reads the cached server
 * answer {"status":0,"enabled":1,"config":{"videoCaptureWidth":..,...}}; the stand-in keeps one
 * config per device, so the encoding type, camera id and orientation do not pick among several.
 */
package com.selvalio.live.internal.model;

import com.selvalio.live.UEasyStreaming;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterConfig {

    public int status;
    public int enabled;
    public Config config;

    public static AdapterConfig parse(UEasyStreaming.UEncodingType encodingType, int cameraId,
                                      int orientation, String content) throws JSONException {
        JSONObject object = new JSONObject(content);
        AdapterConfig adapterConfig = new AdapterConfig();
        adapterConfig.status = object.optInt("status");
        adapterConfig.enabled = object.optInt("enabled");
        JSONObject values = object.optJSONObject("config");
        if (values != null) {
            Config config = new Config();
            config.videoCaptureWidth = values.optInt("videoCaptureWidth");
            config.videoCaptureHeight = values.optInt("videoCaptureHeight");
            config.videoOutputWidth = values.optInt("videoOutputWidth");
            config.videoOutputHeight = values.optInt("videoOutputHeight");
            config.faceCameraRotateAngle = values.optInt("faceCameraRotateAngle");
            config.backCameraRotateAngle = values.optInt("backCameraRotateAngle");
            config.videoBitRate = values.optInt("videoBitRate");
            config.audioBitRate = values.optInt("audioBitRate");
            adapterConfig.config = config;
        }
        return adapterConfig;
    }

    /**
     * Sizes in pixels, angles in degrees, bit rates in percent of the profile's value.
     */
    public static class Config {
        public int videoCaptureWidth;
        public int videoCaptureHeight;
        public int videoOutputWidth;
        public int videoOutputHeight;
        public int faceCameraRotateAngle;
        public int backCameraRotateAngle;
        public int videoBitRate;
        public int audioBitRate;

        @Override
        public String toString() {
            return "Config{" +
                    "videoCaptureWidth=" + videoCaptureWidth +
                    ", videoCaptureHeight=" + videoCaptureHeight +
                    ", videoOutputWidth=" + videoOutputWidth +
                    ", videoOutputHeight=" + videoOutputHeight +
                    ", faceCameraRotateAngle=" + faceCameraRotateAngle +
                    ", backCameraRotateAngle=" + backCameraRotateAngle +
                    ", videoBitRate=" + videoBitRate +
                    ", audioBitRate=" + audioBitRate +
                    '}';
        }
    }
}
