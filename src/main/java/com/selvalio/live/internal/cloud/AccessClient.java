/*
 * Requests live-access data from a remote endpoint. requestAccess wraps its arguments in an
 * AccessRequest and posts that request's JSON to accessUrl. The same request object then parses
 * the response body into the returned result. Network failures reach the caller as IOException.
 */
package com.selvalio.live.internal.cloud;

import com.selvalio.common.util.OkHttpUtil;
import com.selvalio.live.internal.model.AccessRequest;

import java.io.IOException;
import java.util.List;

public class AccessClient {
    private static String accessUrl = "http://access.live.vendor.example/GetLiveAccess";
    private static AccessClient instance;

    /**
     * Lazily creates the shared instance with double-checked locking; requestAccess is static and
     * works without it.
     */
    public static AccessClient getInstance() {
        if (instance == null) {
            synchronized (AccessClient.class) {
                if (instance == null) {
                    instance = new AccessClient();
                }
            }
        }
        return instance;
    }

    public static AccessRequest requestAccess(String appId,
                                              String userId,
                                              List url,
                                              String server,
                                              String token,
                                              String fromIp) throws IOException {
        AccessRequest request = new AccessRequest(appId,
                userId, url, server, token, fromIp);
        String requestContent = request.toJson();
        String resultContent  = OkHttpUtil.postJson(accessUrl, requestContent);
        return request.parseResponse(resultContent);
    }
}
