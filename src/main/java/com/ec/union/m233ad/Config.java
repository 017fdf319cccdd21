/*
 * Holds the adapter's platform name and version, the SDK class looked up at startup, an empty
 * permission list, and the keys read from init and show parameters.
 */
package com.ec.union.m233ad;

public class Config {

    public static final String PLATFORM_NAME = "m233ad";
    public static final String PLATFORM_VER = "1.0.5";

    public static final String MAIN_CLS_NM = "com.meta.android.mpg.cm.MetaAdApi";

    public static final String[] PLATFORM_PERMISSION = {};

    public static final String APP_KEY = "appKey";

    public static final String IS_USE_FULL_VIDEO = "isUseFullVideo";

    public static final String IS_USE_INTER = "isUseInter";

    public static final String SECONDS_BEFORE_NOT_DISPLAYED = "secondsBeforeNotDisplayed";

}
