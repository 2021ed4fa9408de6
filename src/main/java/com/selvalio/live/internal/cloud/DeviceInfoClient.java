/*
 * Fetches device-adaptation data from a remote endpoint and reads a locally cached copy of it.
 * requestDeviceInfo builds a JSON description of the app and device, posts it, and returns the raw
 * response text. getCachedConfig turns the cached SharedPreferences entry into an AdapterConfig,
 * with a negative status when the entry is missing, stale or unparseable. Both read the static
 * appContext, which getInstance sets, so getInstance must first be called with a context.
 */
package com.selvalio.live.internal.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selvalio.common.logger.L;
import com.selvalio.common.util.DeviceUtils;
import com.selvalio.common.util.OkHttpUtil;
import com.selvalio.common.util.SystemUtil;
import com.selvalio.live.UEasyStreaming;
import com.selvalio.live.internal.model.AdapterConfig;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoClient {
    private static String deviceInfoUrl = "http://access.live.vendor.example/get_device_info";
    private static DeviceInfoClient instance;
    public static Context appContext;

    public static DeviceInfoClient getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfoClient.class) {
                if (instance == null) {
                    instance = new DeviceInfoClient();
                    // Only the context from the first call is kept; later calls return the
                    // existing instance and ignore their argument.
                    appContext = context;
                }
            }
        }
        return instance;
    }


    /**
     * Returns the response body, or an empty string if posting failed; if building the JSON
     * failed, an empty body is still posted.
     */
    public final String requestDeviceInfo() {
        String requestArgs = "";
        String resultContent = "";
        try {
            requestArgs = buildRequestJson();
            L.d("UEasyStreaming", "cloud adapter request args:" + requestArgs);
            resultContent = OkHttpUtil.postJson(deviceInfoUrl, requestArgs);
        } catch (IOException e) {
            L.d("UEasyStreaming", e.toString());
        }
        return resultContent;
    }

    private static String buildRequestJson() {
        String result = "";
        JSONObject object = new JSONObject();
        try {
            object.put("package_name", SystemUtil.getPackageName(DeviceInfoClient.appContext));
            object.put("brand", DeviceUtils.getDeviceBrand());
            object.put("model", DeviceUtils.getDeviceModel());
            object.put("cpu_info", DeviceUtils.getCpuInfo());
            object.put("time", System.currentTimeMillis() + "");
            object.put("clientinfo", "ulive-android-sdk-1.3.0");
            result = object.toString();
        } catch (JSONException e) {
            L.d("UEasyStreaming", "cloud adpater build json failed");
        }
        return result;
    }


    public static AdapterConfig getCachedConfig(UEasyStreaming.UEncodingType encodingType,
                                                int width, int height) {
        SharedPreferences preferences = appContext.getSharedPreferences("ucloud_device_adapter",
                Context.MODE_PRIVATE);

        String content = preferences.getString("content", "");
        long expires = preferences.getLong("expires", 0);
        long currentTime = System.currentTimeMillis();
        // The entry stays valid until the saved time plus the expires duration: time 1000 and
        // expires 500 give 1500, so a read at 1499 parses the content and a read at 1500 does not.
        long compareTime = expires + preferences.getLong("time", 0);

        AdapterConfig config = new AdapterConfig();
        boolean isExpires  = (currentTime >= compareTime);
        if (isExpires && !TextUtils.isEmpty(content))
        {
            config.status = -1000;
            L.d("UEasyStreaming", "cloud adapter: local config is expires.");
        }

        // Empty content always ends as -1001 and a failed parse leaves -1002; expired content
        // keeps -1000 and is never parsed, while a successful parse replaces config entirely.
        if (TextUtils.isEmpty(content)) {
            config.status = -1001;
        } else if (!isExpires) {
            try {
                config = AdapterConfig.parse(encodingType, width, height, content);
            } catch (Exception ex) {
                config.status = -1002;
                L.d("UEasyStreaming", "cloud adapter: get device model failed.");
            }

        }

        return config;
    }
}
