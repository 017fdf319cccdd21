/*
 * Initializes the MetaAdApi SDK when the application is created. It first checks that the SDK's
 * main class can be loaded and that the init parameters hold an appKey. If either is missing, it
 * reports failure code 112 or 111 and stops. Otherwise it starts the cool-down clocks shared by
 * FullVideo and Interstitial and reports success at once, while the SDK's own init result is only
 * logged. The other application and activity lifecycle hooks do nothing.
 */
package com.ec.union.m233ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.platform.BaseEntry;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.InitCallback;

public class Entry extends BaseEntry {

    /**
     * Copies the name, version and permission list from Config into the fields inherited from
     * BaseEntry.
     */
    public Entry() {
        sdkNm = Config.PLATFORM_NAME;
        sdkVer = Config.PLATFORM_VER;
        sdkPermission = Config.PLATFORM_PERMISSION;
    }

    @Override
    public void onApplicationCreate() {
        // The class is looked up by name through the app's class loader, so a missing SDK is
        // reported as error 112 before MetaAdApi is touched.
        Class<?> mainCls = Ut.getCls(mContext.getClassLoader(), Config.MAIN_CLS_NM);
        if (null == mainCls) {
            if (null != mInitListener) {
                mInitListener.onFail(new ECAdError(112, sdkNm + ":" + sdkVer + "找不到jar主类..."));
            }
            return;
        }

        String appKey = mInitParams.optString(Config.APP_KEY);
        if (Ut.isStringEmpty(appKey)) {
            if (null != mInitListener) {
                mInitListener.onFail(new ECAdError(111, sdkNm + ":" + sdkVer + "appKey 为空..."));
            }
            return;
        }
        // The cast requires mContext to be the Application instance.
        MetaAdApi.get().init((Application) mContext, appKey, new InitCallback() {
            @Override
            public void onInitSuccess() {
                Ut.logI("233 onInitSuccess");
            }

            @Override
            public void onInitFailed(int code, String msg) {
                Ut.logI("233 onInitFailed code=" + code + ", msg=" + msg);
            }
        });
        // Both clocks start here, so after startup FullVideo waits its threshold (180 s by
        // default) and Interstitial its own (60 s by default) before a first show.
        FullVideo.startTimeMs = System.currentTimeMillis();
        Interstitial.startTimeMs = FullVideo.startTimeMs;

        // Success is reported without waiting for onInitSuccess, so shows may be requested before
        // the SDK has finished initializing.
        if (null != mInitListener) {
            mInitListener.onSuccess();
        }
    }

    @Override
    public void onApplicationConfigurationChanged(Context context, Configuration newConfig) {

    }

    @Override
    public void onApplicationTerminate(Context context) {

    }

    @Override
    public void onApplicationLowMemory(Context context) {

    }

    @Override
    public void onActivityCreate(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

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
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}
