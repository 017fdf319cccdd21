/*
 * Shows a full-screen video ad through MetaAdApi, or passes the request to an Interstitial when
 * the show parameters ask for interstitials only. Two limits apply before showing: a six-second
 * busy flag that drops overlapping calls, and a cool-down measured from the static startTimeMs.
 * Entry seeds startTimeMs at startup, and each call that passes the cool-down resets it. A request
 * inside the cool-down gets onAdDismissed instead of a failure. load() and isReady() report ready
 * at once, because the ad is requested only at show time.
 */
package com.ec.union.m233ad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAd;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;

import org.json.JSONObject;

public class FullVideo implements IECAd {

    /**
     * Busy flag: set when a show starts, cleared by the 6000 ms timer or by the skip, close, click
     * or show-failure callbacks.
     */
    public boolean isShow;

    public boolean isUseFullVideo;

    public boolean isUseInter;

    /**
     * Created on the first delegated call and then reused, so its busy flag and cool-down state
     * carry over between calls.
     */
    private Interstitial interstitial;

    /**
     * Epoch-ms time of the last call that passed the cool-down. Entry seeds it together with
     * Interstitial.startTimeMs, but after that the two clocks advance separately.
     */
    public static long startTimeMs;

    @Override
    public void show(final Activity activity, final ViewGroup containner, final String posId, final JSONObject showParam, final IECAdListener adListener) {
        isUseFullVideo = showParam.optBoolean(Config.IS_USE_FULL_VIDEO);
        isUseInter = showParam.optBoolean(Config.IS_USE_INTER);
        Ut.logD("233 全屏视频 isUseInter = " + isUseInter + ", posId=" + posId);
        // Only isUseInter true with isUseFullVideo false goes to Interstitial. Every other
        // combination, including both true or both absent, shows a video here.
        if (isUseInter && !isUseFullVideo) {
            if (null == interstitial) {
                interstitial = new Interstitial();
            }
            interstitial.show(activity, containner, posId, showParam, adListener);
            return;
        }
        // The result is only logged; the show goes ahead either way.
        if (MetaAdApi.get().isInSupportVersion(MetaAdApi.AD_TYPE_VIDEO)) {
            Ut.logI("full video 版本支持联运广告");
        }

        int adPosId = 999000001;
        try {
            if (!TextUtils.isEmpty(posId)) {
                adPosId = Integer.parseInt(posId.trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Ut.logI("full video广告位id异常");
            adListener.onAdFailed(new ECAdError("full video广告位id异常"));
            return;
        }

        String secondsBeforeNotDisplayedStr = showParam.optString(Config.SECONDS_BEFORE_NOT_DISPLAYED);
        // The default is 180 seconds, and a non-numeric value keeps that default. A value of 0
        // turns the cool-down off.
        int secondsBeforeNotDisplayed = 180;
        if (!TextUtils.isEmpty(secondsBeforeNotDisplayedStr)) {
            try {
                secondsBeforeNotDisplayed = Integer.parseInt(secondsBeforeNotDisplayedStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The busy check comes after parsing, so a bad id is still reported while another show is
        // running.
        if (isShow) {
            Ut.logI("full video 正在展示中");
            return;
        }
        isShow = true;
        // The timer clears the busy flag after six seconds even if no callback arrives, so a lost
        // callback cannot block shows for good.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                isShow = false;
            }
        }, 6000);
        long curTimeMs = System.currentTimeMillis();
        Ut.logD("full video curTimeMs=" + curTimeMs + ", startTimeMs=" + startTimeMs + ", secondsBeforeNotDisplayed=" + secondsBeforeNotDisplayed);
        // Example with the default 180 s: a call 100000 ms after startTimeMs gives 100000 <
        // 180000, so the listener gets onAdDismissed and the clock is kept. The busy flag stays
        // set until the timer clears it. A call at 200000 ms passes.
        if (curTimeMs - startTimeMs < secondsBeforeNotDisplayed * 1000) {
            Ut.logI("前" + secondsBeforeNotDisplayed + "多少秒不能展示全屏视频");
            adListener.onAdDismissed();
            return;
        }
        // The clock is reset before the SDK call, so a show that then fails still starts a new
        // cool-down.
        startTimeMs = curTimeMs;
        MetaAdApi.get().showVideoAd(adPosId, new IAdCallback.IVideoIAdCallback() {
            @Override
            public void onAdClickSkip() {
                isShow = false;
            }

            @Override
            public void onAdReward() {
                adListener.onAdReward();
            }

            // This overload only clears the busy flag; the listener learns of the close from the
            // no-argument onAdClose().
            @Override
            public void onAdClose(Boolean aBoolean) {
                isShow = false;
            }

            @Override
            public void onAdShow() {
                adListener.onAdShow();
            }

            // A show failure is passed on as onAdDismissed, not onAdFailed, so the caller handles
            // it like a normal close.
            @Override
            public void onAdShowFailed(int code, String msg) {
                isShow = false;
                Ut.logI("full video onVideoShowFail code=" + code + ", msg=" + msg);
                adListener.onAdDismissed();
            }

            @Override
            public void onAdClose() {
                isShow = false;
                adListener.onAdDismissed();
            }

            @Override
            public void onAdClick() {
                isShow = false;
                adListener.onAdClick();
            }

            @Override
            public void onAdComplete() {

            }
        });
    }

    @Override
    public void load(Activity activity, ViewGroup containner, String posId, JSONObject showParam, IECAdListener adListener) {
        adListener.onAdReady();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void entryAdScenario(String sceneId) {

    }

    @Override
    public void setVisibility(boolean visibility) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }
}
