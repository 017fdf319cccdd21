package sdc.sdy.sxc;

import android.content.Context;

/**
 * Stand-in for the app shell's resource lookup: finds resources by name.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
