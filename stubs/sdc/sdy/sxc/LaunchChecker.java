package sdc.sdy.sxc;

import android.app.Activity;

/**
 * Stand-in for the app shell's launch check: the launcher may start the game while it is not
 * finishing.
 */
public final class LaunchChecker {

    private LaunchChecker() {
    }

    public static boolean canLaunch(Activity activity) {
        return !activity.isFinishing();
    }
}
