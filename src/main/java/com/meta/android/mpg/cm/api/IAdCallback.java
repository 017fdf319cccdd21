/*
 * Shows report their start, a click, a close, or a failure with a code and message here.
 * CallbackReceiversTest sees a failure arrive as code 30008 carrying the broadcast's text.
 */
package com.meta.android.mpg.cm.api;

/**
 * Callback of one banner or interstitial show. The ad app's broadcasts reach it through the
 * receivers in com.meta.android.mpg.cm.core.receiver.
 */
public interface IAdCallback {

    void onAdShow();

    void onAdShowFailed(int code, String msg);

    void onAdClick();

    void onAdClose();

    /**
     * Callback of one video show. onAdClose(Boolean) tells whether the video was watched through,
     * and the no-argument onAdClose follows it.
     */
    interface IVideoIAdCallback extends IAdCallback {

        void onAdClickSkip();

        void onAdReward();

        void onAdClose(Boolean aBoolean);

        void onAdComplete();
    }
}
