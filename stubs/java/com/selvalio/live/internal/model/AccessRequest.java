/*
 * Stand-in for the live SDK's publish-access request: holds the six request values, writes them as
 * JSON, reads the answer's success/code/message, and signs domain + key + timestamp with MD5.
 */
package com.selvalio.live.internal.model;

import com.selvalio.common.logger.L;
import com.selvalio.common.util.Md5;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

public class AccessRequest {

    public boolean success;
    public int code;
    public String message;

    private String appId;
    private String userId;
    private List url;
    private String server;
    private String token;
    private String fromIp;

    public AccessRequest(String appId, String userId, List url, String server, String token, String fromIp) {
        this.appId = appId;
        this.userId = userId;
        this.url = url;
        this.server = server;
        this.token = token;
        this.fromIp = fromIp;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("appId", appId);
            object.put("userId", userId);
            object.put("url", url == null ? new JSONArray() : new JSONArray(url));
            object.put("server", server);
            object.put("token", token);
            object.put("fromIp", fromIp);
        } catch (JSONException e) {
            L.d("UEasyStreaming", "access request build json failed");
        }
        return object.toString();
    }

    /**
     * Reads {"success":..,"code":..,"message":..} into this request and returns it.
     */
    public AccessRequest parseResponse(String content) throws IOException {
        try {
            JSONObject object = new JSONObject(content);
            success = object.optBoolean("success");
            code = object.optInt("code");
            message = object.optString("message");
            return this;
        } catch (JSONException e) {
            throw new IOException("bad access response: " + content, e);
        }
    }

    public static String sign(String domain, String key, String timestamp) {
        return Md5.getMD5ofStr(domain + key + timestamp);
    }
}
