/*
 * Logs under one fixed tag and finds classes by name without initialising them.
 */
package com.ec.union.ad.sdk;

import android.util.Log;

/**
 * Stand-in for the ad aggregator host's utilities: logging, class lookup by name, string checks.
 */
public final class Ut {

    private static final String TAG = "ECAdSdk";

    private Ut() {
    }

    public static void logI(String msg) {
        Log.i(TAG, msg);
    }

    public static void logD(String msg) {
        Log.d(TAG, msg);
    }

    /** The class of that name, or null where the loader can't find it. */
    public static Class<?> getCls(ClassLoader loader, String name) {
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static boolean isStringEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
