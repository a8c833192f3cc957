package com.alrinex.jfim.utils;

/**
 * 私有配置项
 */
public class PrivateConstants {
    // Bugly 的 AppID
    public static final String BUGLY_APPID = "";
}
