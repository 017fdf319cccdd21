package sdc.sdy.sxc;

import android.content.Context;

/**
 * Stand-in for the app shell's runtime start-up, which can't be had here: it does nothing.
 */
public final class AppBootstrap {

    private AppBootstrap() {
    }

    public static void init(Context context) {
    }
}
