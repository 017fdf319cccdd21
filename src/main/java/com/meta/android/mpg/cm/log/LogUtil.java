/*
 * Writes SDK log lines to Logcat at debug level under the given tag.
 */
package com.meta.android.mpg.cm.log;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
