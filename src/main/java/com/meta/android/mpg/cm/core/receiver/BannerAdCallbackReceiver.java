/*
 * A process-wide singleton receiver that forwards banner ad events to one IAdCallback listener.
 * The events arrive as broadcasts with the action "<package>.mpg.banner.callback". register must
 * run with a Context before any event can arrive, and setAdCallback supplies the listener. The int
 * extra "callback_event" selects the listener method. Show failure and close end the ad and clear
 * the listener, so each new banner needs setAdCallback again; show and click keep it.
 */
package com.meta.android.mpg.cm.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.log.LogUtil;

final class BannerAdCallbackReceiver extends BroadcastReceiver {

    /**
     * At most one listener; setting a new one replaces the old. While it is null, events are only
     * logged.
     */
    private IAdCallback adCallback;

    private BannerAdCallbackReceiver() {
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, under the JVM's
     * class-initialization locking.
     */
    private static class Holder {
        private static final BannerAdCallbackReceiver INSTANCE = new BannerAdCallbackReceiver();
    }

    private IntentFilter createIntentFilter(String packageName) {
        // With package "a.b", the action becomes "a.b.mpg.banner.callback", which scopes events to
        // this app.
        return new IntentFilter(String.format("%s.mpg.banner.callback", packageName));
    }

    public static BannerAdCallbackReceiver getInstance() {
        return Holder.INSTANCE;
    }

    private void clearAdCallback() {
        this.adCallback = null;
    }

    /**
     * A null context is ignored. Only senders holding MetaAdApi.PERMISSION_AD_CALLBACK reach this
     * receiver, and a null handler means onReceive runs on the main thread.
     */
    public void register(Context context) {
        if (context != null) {
            context.registerReceiver(this, createIntentFilter(context.getPackageName()),
                    MetaAdApi.PERMISSION_AD_CALLBACK, null);
        }
    }

    void setAdCallback(IAdCallback callback) {
        this.adCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing extra reads as 0, which falls to default and is ignored.
        int callbackEvent = intent.getIntExtra("callback_event", 0);
        switch (callbackEvent) {
            case 1:
                LogUtil.log("BannerAdCallbackReceiver", "onShow");
                if (adCallback != null) {
                    adCallback.onAdShow();
                }
                break;
            case 3:
                String extra = intent.getStringExtra("callback_extra");
                LogUtil.log("BannerAdCallbackReceiver", String.format("onShowFail %1s", extra));
                if (adCallback != null) {
                    // Every show failure reports the same code, 30008. The extra may be null and
                    // is passed through as is.
                    adCallback.onAdShowFailed(30008, extra);
                }
                clearAdCallback();
                break;

            case 6:
                LogUtil.log("BannerAdCallbackReceiver", "onAdClick");
                if (adCallback != null) {
                    adCallback.onAdClick();
                }
                break;
            case 5:
                LogUtil.log("BannerAdCallbackReceiver", "onAdClose");
                if (adCallback != null) {
                    adCallback.onAdClose();
                }
                // Cleared even when no listener was set, so later events for this ad only log.
                clearAdCallback();
                break;
            default:
                break;
        }
    }

}
