/*
 * Shows a rewarded video through MetaAdApi. Unlike FullVideo, it has no cool-down and never
 * delegates. Only a busy flag guards against overlapping calls, cleared by a six-second timer or
 * by the SDK callbacks. The position id comes from posId or a default. Reward, show, click and
 * close events go to the listener, and show failures are reported as dismissals. load() and
 * isReady() report ready at once, since the video is requested only when shown.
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

public class RewardVideo implements IECAd {

    /**
     * Busy flag: set per show, cleared by the 6000 ms timer or by skip, failure, close or click.
     */
    public boolean isShow;

    @Override
    public void show(Activity activity, ViewGroup containner, String posId, JSONObject showParam, final IECAdListener adListener) {
        if (MetaAdApi.get().isInSupportVersion(MetaAdApi.AD_TYPE_VIDEO)) {
            Ut.logI("reward video 版本支持联运广告");
        }

        // Default id when posId is empty; a non-numeric posId reports onAdFailed and nothing is
        // shown.
        int adPosId = 999123600;
        try {
            if (!TextUtils.isEmpty(posId)) {
                adPosId = Integer.parseInt(posId.trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
            adListener.onAdFailed(new ECAdError("reward video广告位id异常"));
            return;
        }

        // Checked after parsing, so a bad id fails even while a show is running.
        if (isShow) {
            Ut.logI("reward video 正在展示中");
            return;
        }
        isShow = true;
        // Clears the flag after six seconds in case no clearing callback ever arrives.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                isShow = false;
            }
        }, 6000);
        MetaAdApi.get().showVideoAd(adPosId, new IAdCallback.IVideoIAdCallback() {
            @Override
            public void onAdClickSkip() {
                isShow = false;
            }

            @Override
            public void onAdReward() {
                // The reward is forwarded as soon as the SDK grants it, separate from the later
                // close event.
                adListener.onAdReward();
            }

            // This overload neither clears the flag nor notifies; the no-argument onAdClose() or
            // the timer handles both.
            @Override
            public void onAdClose(Boolean aBoolean) {

            }

            @Override
            public void onAdShow() {
                adListener.onAdShow();
            }

            // Reported as onAdDismissed, not onAdFailed, so the caller treats a failed show like a
            // close.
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
        // Ready is signalled immediately; the video is fetched only when show() calls the SDK.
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
