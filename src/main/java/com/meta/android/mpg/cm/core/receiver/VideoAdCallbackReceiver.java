/*
 * A single shared receiver that turns rewarded-video broadcasts into calls on an
 * IVideoIAdCallback. The broadcasts use the action "<package>.mpg.cm.callback". register binds it
 * to a Context, and setAdCallback installs the listener for the current video. The
 * "callback_event" extra selects the event: 1 is show, 2 is skip, 3 is show failure, 4 is reward,
 * 5 is close and 6 is click. Only failure and close end the video and release the listener;
 * reward, skip and click can arrive any number of times before close.
 */
package com.meta.android.mpg.cm.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.log.LogUtil;

/**
 * 激励视频广告回调 broadcast receiver
 *
 */
final class VideoAdCallbackReceiver extends BroadcastReceiver {

    /**
     * Null between videos; events that arrive then are only logged.
     */
    private IAdCallback.IVideoIAdCallback callback;

    private VideoAdCallbackReceiver() {
    }

    private static class Holder {
        /**
         * Lazily created on the first getInstance call, and thread-safe through class
         * initialization.
         */
        private static final VideoAdCallbackReceiver INSTANCE = new VideoAdCallbackReceiver();
    }

    private IntentFilter createIntentFilter(String packageName) {
        // With package "a.b" this listens for "a.b.mpg.cm.callback".
        return new IntentFilter(String.format("%s.mpg.cm.callback", packageName));
    }

    public static VideoAdCallbackReceiver getInstance() {
        return Holder.INSTANCE;
    }

    private void clearAdCallback() {
        this.callback = null;
    }

    public void register(Context context) {
        // Senders must hold MetaAdApi.PERMISSION_AD_CALLBACK. A null context skips registration
        // silently.
        if (context != null) {
            context.registerReceiver(this, createIntentFilter(context.getPackageName()),
                    MetaAdApi.PERMISSION_AD_CALLBACK, null);
        }
    }

    void setAdCallback(IAdCallback.IVideoIAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Defaults to 0 when absent, which hits the default branch and is ignored.
        int callbackEvent = intent.getIntExtra("callback_event", 0);
        switch (callbackEvent) {
            case 1:
                LogUtil.log("VideoAdCallbackReceiver", "onShow");
                if (callback != null) {
                    callback.onAdShow();
                }
                break;
            case 3:
                String extra = intent.getStringExtra("callback_extra");
                LogUtil.log("VideoAdCallbackReceiver", String.format("onShowFail %1s", extra));
                if (callback != null) {
                    // Show failures always report code 30008 with the raw extra text, which may be
                    // null.
                    callback.onAdShowFailed(30008, extra);
                }
                clearAdCallback();
                break;
            case 6:
                LogUtil.log("VideoAdCallbackReceiver", "onAdClick");
                if (callback != null) {
                    callback.onAdClick();
                }
                break;
            case 4:
                LogUtil.log("VideoAdCallbackReceiver", "onAdReward");
                if (callback != null) {
                    // Reward is reported separately from close, and it does not clear the
                    // listener.
                    callback.onAdReward();
                }
                break;
            case 2:
                LogUtil.log("VideoAdCallbackReceiver", "onAdClickSkip");
                if (callback != null) {
                    callback.onAdClickSkip();
                }
                break;

            case 5:
                LogUtil.log("VideoAdCallbackReceiver", "onAdClose");
                if (callback != null) {
                    String closeExtra = intent.getStringExtra("callback_extra");
                    // The check is exact and case-sensitive: only the string "true" yields true,
                    // and null or "TRUE" yield false.
                    Boolean isValid = "true".equals(closeExtra);
                    // Both close overloads run, the one with the flag first, so a listener may
                    // implement either one.
                    callback.onAdClose(isValid);
                    callback.onAdClose();
                }
                // Runs even when the listener was null, ending the video's callback session.
                clearAdCallback();
                break;
            default:
                break;
        }
    }
}
