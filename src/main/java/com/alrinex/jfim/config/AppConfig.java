package com.alrinex.jfim.config;

public class AppConfig {
    // IM SDK application id used at log-in (this build signs in to the stand-in IM, which takes any id).
    public static final int DEMO_SDK_APPID = 0;
}
