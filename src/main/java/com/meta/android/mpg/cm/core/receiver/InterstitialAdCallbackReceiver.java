/*
 * Relays interstitial ad events to a single IAdCallback listener, through one process-wide
 * receiver instance. The events are broadcasts with the action
 * "<package>.mpg.interstitial.callback". A caller first registers the receiver with a Context,
 * then sets the listener for the ad being shown. Event 1 means show, 6 means click, 3 means show
 * failure and 5 means close. The last two also drop the listener, so it never outlives one ad.
 */
package com.meta.android.mpg.cm.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.log.LogUtil;

final class InterstitialAdCallbackReceiver extends BroadcastReceiver {

    /**
     * The one listener for the current interstitial; null after a failure or close until set
     * again.
     */
    private IAdCallback callback;

    private InterstitialAdCallbackReceiver() {
    }

    private static class Holder {
        /**
         * Created lazily and once, through class initialization of Holder, so every getInstance
         * returns this same object.
         */
        private static final InterstitialAdCallbackReceiver INSTANCE = new InterstitialAdCallbackReceiver();
    }

    private IntentFilter createIntentFilter(String packageName) {
        // Example: package "a.b" yields action "a.b.interstitial" prefixed as
        // "a.b.mpg.interstitial.callback".
        return new IntentFilter(String.format("%s.mpg.interstitial.callback", packageName));
    }

    public static InterstitialAdCallbackReceiver getInstance() {
        return Holder.INSTANCE;
    }

    private void clearAdCallback() {
        this.callback = null;
    }

    public void register(Context context) {

        // Without a context nothing is registered, and no error is raised. Broadcasts need
        // MetaAdApi.PERMISSION_AD_CALLBACK to be delivered here. There is no unregister in this
        // class.
        if (context != null) {
            context.registerReceiver(this, createIntentFilter(context.getPackageName()),
                    MetaAdApi.PERMISSION_AD_CALLBACK, null);
        }
    }

    void setAdCallback(IAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // An absent or unknown event code is ignored by the default branch.
        int callbackEvent = intent.getIntExtra("callback_event", 0);
        switch (callbackEvent) {
            case 1:
                LogUtil.log("InterstitialAdCallbackReceiver", "onShow");
                if (callback != null) {
                    callback.onAdShow();
                }
                break;
            case 3:
                String extra = intent.getStringExtra("callback_extra");
                LogUtil.log("InterstitialAdCallbackReceiver", String.format("onShowFail %1s", extra));
                if (callback != null) {
                    // The failure code is always 30008; "callback_extra" carries the reason text,
                    // or null.
                    callback.onAdShowFailed(30008, extra);
                }
                clearAdCallback();
                break;

            case 6:
                LogUtil.log("InterstitialAdCallbackReceiver", "onAdClick");
                if (callback != null) {
                    callback.onAdClick();
                }
                break;
            case 5:
                LogUtil.log("InterstitialAdCallbackReceiver", "onAdClose");
                if (callback != null) {
                    callback.onAdClose();
                }
                // Clearing after close means a late click broadcast for the same ad reaches no
                // listener.
                clearAdCallback();
                break;
            default:
                break;
        }
    }
}
