/*
 * Shows a banner through MetaAdApi once per instance and, after each close, schedules another show
 * three minutes later until a close counter shared by all instances reaches four. show() parses
 * the position id, clears the old container and hands off to showBanner(). The SDK callback in
 * showBanner() forwards show, click, failure and close events to the stored listener. The canShow
 * latch makes show() ignore repeat calls unless a failure resets it.
 */
package com.ec.union.m233ad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.ec.union.ad.sdk.platform.banner.BaseBanner;
import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;

import org.json.JSONObject;

public class Banner extends BaseBanner {

    /**
     * Set by show(), cleared by onDestroy() and shown or hidden by setVisibility(); showBanner()
     * passes only the id to the SDK, never this view.
     */
    private ViewGroup mContainer;

    private int mPosId;

    private IECAdListener mIECAdListener;
    public boolean mVisibility = true;
    public boolean isHiddenBannerExternal;

    /**
     * Per-instance latch: true once show() has started, so later calls return early. Only an
     * id-parse failure, or a show failure while showNum < 4, resets it.
     */
    private boolean canShow;
    /**
     * Static, so every Banner instance shares one close count; each onAdClose adds one, and
     * reloads stop once it reaches 4.
     */
    private static int showNum;

    @Override
    public void show(Activity activity, ViewGroup containner, String posId, JSONObject showParam, IECAdListener adListener) {
        if (canShow) {
            Ut.logD("banner 的 show 只执行一次，后面banner被关闭后会延时重新加载展示。最多展示五次。");
            return;
        }
        // The latch is set before parsing, so a second call made while this one runs is ignored.
        canShow = true;
        // Runs before mContainer is reassigned, so it clears the views left in the previous
        // container, not the new one.
        onDestroy(activity);

        mContainer = containner;
        mIECAdListener = adListener;
        // Default position id used when posId is empty. A non-numeric posId reports onAdFailed and,
        // like a show failure, makes show() callable again.
        mPosId = 999000002;

        try {
            if (!TextUtils.isEmpty(posId)) {
                mPosId = Integer.parseInt(posId.trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Ut.logI("banner 广告位id异常");
            if (null != adListener) {
                adListener.onAdFailed(new ECAdError("banner 广告位id异常"));
            }
            canShow = false;
            return;
        }

        showBanner();
    }

    private void showBanner() {
        // A zero or negative id such as "-5" stops here without notifying the listener, and
        // canShow stays true, so show() will not try again.
        if (mPosId <= 0) {
            Ut.logD("showBanner mPosId <= 0");
            return;
        }
        MetaAdApi.get().showBannerAd(mPosId, new IAdCallback() {
            @Override
            public void onAdShow() {
                if (null != mIECAdListener) {
                    mIECAdListener.onAdShow();
                }
            }

            @Override
            public void onAdShowFailed(int code, String msg) {
                // Re-arms show() only while fewer than four closes have been counted; after that a
                // failure leaves the latch set.
                if (showNum < 4) {
                    canShow = false;
                }
                if (null != mIECAdListener) {
                    mIECAdListener.onAdFailed(new ECAdError(code, msg));
                }
            }

            @Override
            public void onAdClick() {
                if (null != mIECAdListener) {
                    mIECAdListener.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                if (null != mIECAdListener) {
                    mIECAdListener.onAdDismissed();
                }
                // Worked count: closes one to three give showNum 1, 2 and 3, and each posts a
                // reload 180000 ms (three minutes) later on the main thread. The fourth close
                // gives 4, and no reload follows.
                showNum++;
                if (showNum < 4) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showBanner();
                        }
                    }, 180000);
                }
            }
        });
    }

    @Override
    public void setVisibility(boolean visibility) {
        // The flag is stored even when there is no container yet. GONE rather than INVISIBLE, so
        // the hidden banner takes no layout space.
        mVisibility = visibility;
        if (mContainer != null) {
            if (mVisibility) {
                mContainer.setVisibility(View.VISIBLE);
                Ut.logI("233 banner 显示");
            } else {
                mContainer.setVisibility(View.GONE);
                Ut.logI("233 banner 隐藏");
            }
        }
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
        // mContainer is null until the first show(), so the null check is needed.
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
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
