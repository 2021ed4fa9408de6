package com.selvalio.live;

/**
 * 编译参数
 */
public class Build {

    /**
     * SDK版本
     */
    public static final String VERSION = "1.3.0";

    /**
     * Debug模式
     */
    public static final boolean DEBUG = false;
}
