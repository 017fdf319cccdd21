/*
 * A single shared instance holds the init state. Init registers the callback receivers once per
 * Application and remembers that Application. Each show first checks that init succeeded, then
 * stores its callback and broadcasts a request. Shows called before a successful init fail through
 * their own callback with code 1003.
 */
package com.meta.android.mpg.cm;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.api.InitCallback;
import com.meta.android.mpg.cm.core.receiver.AdCallbackReceivers;
import com.meta.android.mpg.cm.log.LogUtil;

/**
 * Entry point of the ad SDK. A show hands its callback to the matching receiver, then asks the ad
 * app by broadcast to show the ad. The ad app answers with broadcasts that the receivers relay.
 */
public final class MetaAdApi {

    /** Show request sent to the ad app, with the extras below. */
    public static final String ACTION_SHOW_AD = "com.meta.android.mpg.cm.action.SHOW_AD";
    /**
     * These extras are put on the show request: the ad type and position id as ints, and this
     * app's package as a String. AdapterTest reads the first two back from the sent Intent.
     */
    public static final String EXTRA_AD_TYPE = "ad_type";
    public static final String EXTRA_POS_ID = "pos_id";
    public static final String EXTRA_PACKAGE_NAME = "package_name";
    /** The ad app holds this permission; the callback receivers take broadcasts from its holders alone. */
    public static final String PERMISSION_AD_CALLBACK = "com.meta.android.mpg.cm.permission.AD_CALLBACK";

    /**
     * isInSupportVersion accepts exactly the range 1 to 3, so a type numbered outside it is
     * reported as unsupported.
     */
    public static final int AD_TYPE_VIDEO = 1;
    public static final int AD_TYPE_BANNER = 2;
    public static final int AD_TYPE_INTERSTITIAL = 3;

    private static final MetaAdApi INSTANCE = new MetaAdApi();

    private Application application;

    private MetaAdApi() {
    }

    public static MetaAdApi get() {
        return INSTANCE;
    }

    /**
     * The order of the checks decides the error: a null application gives 1001 before the key is
     * examined, and a null or empty key gives 1002. Every path calls the callback, so it cannot be
     * null.
     */
    public void init(Application application, String appKey, InitCallback callback) {
        if (application == null) {
            callback.onInitFailed(1001, "application is null");
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            callback.onInitFailed(1002, "appKey is empty");
            return;
        }
        // A repeated init with the same Application skips this step, so the receivers are not
        // registered a second time.
        if (this.application != application) {
            AdCallbackReceivers.register(application);
            this.application = application;
        }
        LogUtil.log("MetaAdApi", "init " + appKey);
        callback.onInitSuccess();
    }

    public boolean isInSupportVersion(int adType) {
        // This is true only after a successful init and for a type from 1 to 3. For example, 2
        // gives true, while 0 or 4 gives false.
        return application != null && adType >= AD_TYPE_VIDEO && adType <= AD_TYPE_INTERSTITIAL;
    }

    public void showVideoAd(int posId, IAdCallback.IVideoIAdCallback callback) {
        if (canShow(callback)) {
            // The callback is handed over before the broadcast, so the receiver already holds it
            // when the answer arrives.
            AdCallbackReceivers.setVideoAdCallback(callback);
            requestShow(AD_TYPE_VIDEO, posId);
        }
    }

    public void showBannerAd(int posId, IAdCallback callback) {
        if (canShow(callback)) {
            AdCallbackReceivers.setBannerAdCallback(callback);
            requestShow(AD_TYPE_BANNER, posId);
        }
    }

    public void showInterstitialAd(int posId, IAdCallback callback) {
        if (canShow(callback)) {
            AdCallbackReceivers.setInterstitialAdCallback(callback);
            requestShow(AD_TYPE_INTERSTITIAL, posId);
        }
    }

    /**
     * The failure goes through the show's own callback, and nothing is stored or broadcast.
     */
    private boolean canShow(IAdCallback callback) {
        if (application == null) {
            callback.onAdShowFailed(1003, "MetaAdApi is not initialized");
            return false;
        }
        return true;
    }

    private void requestShow(int adType, int posId) {
        LogUtil.log("MetaAdApi", "show type=" + adType + ", posId=" + posId);
        // The broadcast is sent with no receiver permission. The callback actions the tests answer
        // with are this same package name plus a suffix such as .mpg.cm.callback.
        application.sendBroadcast(new Intent(ACTION_SHOW_AD)
                .putExtra(EXTRA_AD_TYPE, adType)
                .putExtra(EXTRA_POS_ID, posId)
                .putExtra(EXTRA_PACKAGE_NAME, application.getPackageName()));
    }
}
