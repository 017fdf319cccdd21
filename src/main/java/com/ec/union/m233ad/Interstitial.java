/*
 * Shows an interstitial ad through MetaAdApi, or passes the request to a FullVideo when the show
 * parameters ask for full video only. The two delegation conditions exclude each other, so a
 * request passed on from either class is shown by the receiving class and is never sent back. A
 * six-second busy flag drops overlapping calls. A cool-down counted from the static startTimeMs,
 * seeded by Entry and reset by each call that passes, answers early requests with onAdDismissed.
 * load() and isReady() report ready immediately.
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

public class Interstitial implements IECAd {

    /**
     * Busy flag: set when a show starts, cleared by the 6000 ms timer or by the failure, click or
     * close callbacks.
     */
    public boolean isShow;

    public boolean isUseInter;

    /**
     * Created on the first delegated call and reused, so the video's busy flag persists between
     * calls.
     */
    private FullVideo fullVideo;

    public boolean isUseFullVideo;

    public static long startTimeMs;

    @Override
    public void show(final Activity activity, final ViewGroup containner, final String posId, final JSONObject showParam, final IECAdListener adListener) {
        isUseInter = showParam.optBoolean(Config.IS_USE_INTER);
        isUseFullVideo = showParam.optBoolean(Config.IS_USE_FULL_VIDEO);
        Ut.logD("233 插屏 isUseFullVideo = " + isUseFullVideo + ", posId=" + posId);
        // Example: isUseFullVideo true and isUseInter false goes to FullVideo. There, the
        // inter-only check fails, so the video is shown instead of bounced back.
        if (isUseFullVideo && !isUseInter) {
            if (null == fullVideo) {
                fullVideo = new FullVideo();
            }
            fullVideo.show(activity, containner, posId, showParam, adListener);
            return;
        }
        // The support check is only logged and never blocks the show.
        if (MetaAdApi.get().isInSupportVersion(MetaAdApi.AD_TYPE_INTERSTITIAL)) {
            Ut.logI("interstitial 版本支持联运广告");
        }

        int adPosId = 999000003;
        try {
            if (!TextUtils.isEmpty(posId)) {
                adPosId = Integer.parseInt(posId.trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Ut.logI("interstitial广告位id异常");
            adListener.onAdFailed(new ECAdError("interstitial广告位id异常"));
            return;
        }

        String secondsBeforeNotDisplayedStr = showParam.optString(Config.SECONDS_BEFORE_NOT_DISPLAYED);
        // Shorter default than FullVideo's 180 s; a non-numeric value keeps 60.
        int secondsBeforeNotDisplayed = 60;
        if (!TextUtils.isEmpty(secondsBeforeNotDisplayedStr)) {
            try {
                secondsBeforeNotDisplayed = Integer.parseInt(secondsBeforeNotDisplayedStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The busy check follows parsing, so an invalid id is reported even during a running show.
        if (isShow) {
            Ut.logI("interstitial 正在展示中");
            return;
        }
        isShow = true;
        // The timer frees the flag after six seconds even when no callback arrives.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                isShow = false;
            }
        }, 6000);
        long curTimeMs = System.currentTimeMillis();
        Ut.logD("inter curTimeMs=" + curTimeMs + ", startTimeMs=" + startTimeMs + ", secondsBeforeNotDisplayed=" + secondsBeforeNotDisplayed);
        // Example with the 60 s default: a call 45000 ms after startTimeMs gives 45000 < 60000, so
        // the listener receives onAdDismissed and the clock is unchanged. A call at 61000 ms
        // passes.
        if (curTimeMs - startTimeMs < secondsBeforeNotDisplayed * 1000) {
            Ut.logI("前" + secondsBeforeNotDisplayed + "多少秒不能展示interstitial");
            adListener.onAdDismissed();
            return;
        }
        // The clock resets before the SDK is asked, so a failed show still restarts the cool-down.
        startTimeMs = curTimeMs;
        MetaAdApi.get().showInterstitialAd(adPosId, new IAdCallback() {
            @Override
            public void onAdShow() {
                adListener.onAdShow();
            }

            // A failure reaches the listener as onAdDismissed, so callers continue as after a
            // close.
            @Override
            public void onAdShowFailed(int code, String msg) {
                isShow = false;
                Ut.logI("interstitial onVideoShowFail code=" + code + ", msg=" + msg);
                adListener.onAdDismissed();
            }

            @Override
            public void onAdClick() {
                isShow = false;
                adListener.onAdClick();
            }

            @Override
            public void onAdClose() {
                isShow = false;
                adListener.onAdDismissed();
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
