package com.alrinex.jfim.utils;

import android.os.Build;

public class BrandUtil {
    /** The device brand (Build.BRAND), sent as x-platform. */
    public static String getBuildBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }
}
