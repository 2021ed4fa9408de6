/*
 * Sends one status report as a single HTTP GET whose query string is built from a ReportInfo. Text
 * fields are URL-encoded with Uri.encode and added only when non-empty. step, platform, protocol,
 * network, bi and bt are always added in their plain string form.
 */
package com.selvalio.live.internal.cloud;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.selvalio.common.logger.L;
import com.selvalio.common.util.OkHttpUtil;
import com.selvalio.live.internal.model.ReportInfo;

import java.io.IOException;

public class ReportClient {
    private static String reportUrl = "http://report.video.vendor.example:8080/report";
    private static ReportClient instance;

    /**
     * Lazily creates the shared instance; the context argument is not stored, and sendReport is
     * static, so it works without an instance.
     */
    public static ReportClient getInstance(Context context) {
        if (instance == null) {
            synchronized (ReportClient.class) {
                if (instance == null) {
                    instance = new ReportClient();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true once the GET completes without an IOException, and the response is not
     * inspected. Other exceptions, such as the one a null info causes, propagate to the caller.
     */
    public static boolean sendReport(ReportInfo info) {
        boolean result = false;
        try {
            StringBuilder strUrl = new StringBuilder(reportUrl);
            strUrl.append("?");
            // Each pair is written with its own trailing '&', so the finished query ends in '&';
            // for vid "a b" and step 3 it begins vid=a%20b&step=3&.
            StringBuilder args = new StringBuilder();
            if (!TextUtils.isEmpty(info.vid)) {
                args.append("vid=" + Uri.encode(info.vid) + "&");
            }

            if (!TextUtils.isEmpty(info.host)) {
                args.append("host=" + Uri.encode(info.host) + "&");
            }
            args.append("step=" + info.step + "&");


            if (!TextUtils.isEmpty(info.loc)) {
                args.append("loc=" + Uri.encode(info.loc) + "&");
            }

            if (!TextUtils.isEmpty(info.pid)) {
                args.append("pid=" + Uri.encode(info.pid) + "&");
            }

            if (!TextUtils.isEmpty(info.version)) {
                args.append("version=" + Uri.encode(info.version) + "&");
            }

            if (!TextUtils.isEmpty(info.env)) {
                args.append("env=" + Uri.encode(info.env) + "&");
            }

            if (!TextUtils.isEmpty(info.cmid)) {
                args.append("cmid=" + Uri.encode(info.cmid) + "&");
            }

            args.append("platform=" + info.platform + "&");
            if (!TextUtils.isEmpty(info.timestamp)) {
                args.append("timestamp=" + Uri.encode(info.timestamp) + "&");
            }
            args.append("protocol=" + info.protocol + "&");
            args.append("network=" + info.network + "&");

            if (!TextUtils.isEmpty(info.val)) {
                args.append("val=" + Uri.encode(info.val) + "&");
            }

            args.append("bi=" + info.bi + "&");
            args.append("bt=" + info.bt + "&");
            if (!TextUtils.isEmpty(info.val1)) {
                args.append("val1=" + Uri.encode(info.val1) + "&");
            }
            if (!TextUtils.isEmpty(info.val2)) {
                args.append("val2=" + Uri.encode(info.val2) + "&");
            }
            strUrl.append(args.toString());
            OkHttpUtil.get(strUrl.toString());
            result = true;
        } catch (IOException e) {
            L.d("UEasyStreaming", "post report failed");
        }

        return result;
    }
}
