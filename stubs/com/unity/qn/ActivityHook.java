package com.unity.qn;

import android.app.Activity;

/**
 * Stand-in for the app shell's activity hook, which can't be had here: it does nothing.
 */
public final class ActivityHook {

    private ActivityHook() {
    }

    public static void attach(Activity activity) {
    }
}
