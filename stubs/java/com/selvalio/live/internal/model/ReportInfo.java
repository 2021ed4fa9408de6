/*
 * Stand-in for the live SDK's report record: the fields UEasyStreaming.reportTask() writes and the
 * fields ReportClient.sendReport() reads. The two sets meet only in env, platform and timestamp.
 */
package com.selvalio.live.internal.model;

public class ReportInfo {

    // written by UEasyStreaming.reportTask()
    public String publishDomain;
    public String outputUrl;
    public String packageName;
    public String sessionId;
    public String sdkVersion;
    public String deviceId;
    public int protocolType;
    public int streamType;
    public String errorMessage;
    public int code;
    public int extra1;
    public int extra2;
    public String extra4;
    public String extra5;

    // written by UEasyStreaming, read by ReportClient
    public String env;
    public int platform;
    public String timestamp;

    // read by ReportClient.sendReport()
    public String vid;
    public String host;
    public int step;
    public String loc;
    public String pid;
    public String version;
    public String cmid;
    public int protocol;
    public int network;
    public String val;
    public int bi;
    public int bt;
    public String val1;
    public String val2;
}
