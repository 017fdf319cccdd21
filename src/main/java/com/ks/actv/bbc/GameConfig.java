/*
 * Reads string values from the application's manifest meta-data. The Bundle is kept in a static
 * field after the first lookup, so later calls skip the package manager. getString falls back to
 * the default when the Bundle or the key is missing.
 */
package com.ks.actv.bbc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The game's packaging config: the application's meta-data in the manifest.
 */
public final class GameConfig {

    private static Bundle metaData;

    private GameConfig() {
    }

    public static void refresh(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            metaData = null;
        }
    }

    public static String getString(Context context, String key, String def) {
        if (metaData == null) {
            // This runs on every call while the Bundle stays null, which happens after a failed
            // lookup or when the manifest has no meta-data.
            refresh(context);
        }
        String value = metaData == null ? null : metaData.getString(key);
        return value == null ? def : value;
    }
}
