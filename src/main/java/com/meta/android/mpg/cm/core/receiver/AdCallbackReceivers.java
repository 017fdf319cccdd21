/*
 * Static front over the three receiver singletons. register attaches all of them to one Context,
 * and each setter gives one show's callback to the receiver of its own ad type, so a new show
 * replaces callbacks of that type only.
 */
package com.meta.android.mpg.cm.core.receiver;

import android.content.Context;

import com.meta.android.mpg.cm.api.IAdCallback;

/**
 * Registers the three callback receivers and hands each the callback of the current show.
 */
public final class AdCallbackReceivers {

    private AdCallbackReceivers() {
    }

    public static void register(Context context) {
        VideoAdCallbackReceiver.getInstance().register(context);
        BannerAdCallbackReceiver.getInstance().register(context);
        InterstitialAdCallbackReceiver.getInstance().register(context);
    }

    public static void setVideoAdCallback(IAdCallback.IVideoIAdCallback callback) {
        VideoAdCallbackReceiver.getInstance().setAdCallback(callback);
    }

    public static void setBannerAdCallback(IAdCallback callback) {
        BannerAdCallbackReceiver.getInstance().setAdCallback(callback);
    }

    public static void setInterstitialAdCallback(IAdCallback callback) {
        InterstitialAdCallbackReceiver.getInstance().setAdCallback(callback);
    }
}
