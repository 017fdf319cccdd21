/*
 * Tests MetaAdApi and its receivers without AdAppReceiver. Each test shows an ad, then sends the
 * answers itself, using the package name plus a type suffix as the action and callback_event and
 * callback_extra as extras. It then checks which callback methods fire. setUp grants the
 * permission and runs init, so onInitSuccess opens every expected list.
 */
package com.meta.android.mpg.cm.core.receiver;

import static com.ec.union.m233ad.Recorder.record;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.api.InitCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The ad app's broadcasts, sent here by the test, reach the callback of the current show. */
@RunWith(RobolectricTestRunner.class)
public class CallbackReceiversTest {

    private final List<String> calls = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(MetaAdApi.PERMISSION_AD_CALLBACK);
        MetaAdApi.get().init(app, "test-app-key", record(InitCallback.class, calls));
    }

    /**
     * Idling after each send delivers the broadcasts one at a time, in the order sent.
     */
    private void send(String suffix, int event, String extra) {
        app.sendBroadcast(new Intent(app.getPackageName() + suffix)
                .putExtra("callback_event", event).putExtra("callback_extra", extra));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoEventsReachTheCallbackUntilItCloses() {
        MetaAdApi.get().showVideoAd(5, record(IAdCallback.IVideoIAdCallback.class, calls));
        // Video events: 1 is show, 2 skip, 6 click and 4 reward. 5 is a close whose extra "false"
        // becomes the Boolean argument, followed by the no-argument onAdClose. The final 4 reaches
        // nothing, so a close clears the callback.
        send(".mpg.cm.callback", 1, null);
        send(".mpg.cm.callback", 2, null);
        send(".mpg.cm.callback", 6, null);
        send(".mpg.cm.callback", 4, null);
        send(".mpg.cm.callback", 5, "false");
        send(".mpg.cm.callback", 4, null);

        assertEquals(List.of("onInitSuccess", "onAdShow", "onAdClickSkip", "onAdClick", "onAdReward",
                "onAdClose[false]", "onAdClose"), calls);
    }

    @Test
    public void bannerAndInterstitialFailuresCarryTheirMessageAndClearTheCallback() {
        // Banner and interstitial each keep their own suffix and callback, and both relay event 6
        // as a click.
        MetaAdApi.get().showBannerAd(6, record(IAdCallback.class, calls));
        MetaAdApi.get().showInterstitialAd(7, record(IAdCallback.class, calls));
        send(".mpg.banner.callback", 6, null);
        // Event 3 gives onAdShowFailed with code 30008 and the extra as its message. After it, the
        // banner's event 1 and the interstitial's event 5 reach nothing, because each failure
        // clears its callback.
        send(".mpg.banner.callback", 3, "no fill");
        send(".mpg.banner.callback", 1, null);
        send(".mpg.interstitial.callback", 6, null);
        send(".mpg.interstitial.callback", 3, "timeout");
        send(".mpg.interstitial.callback", 5, null);

        assertEquals(List.of("onInitSuccess", "onAdClick", "onAdShowFailed[30008, no fill]",
                "onAdClick", "onAdShowFailed[30008, timeout]"), calls);
    }

    @Test
    public void broadcastsFromAnAppWithoutTheAdAppsPermissionAreIgnored() {
        // The test app is the sender here, and the receivers take broadcasts only from holders of
        // this permission. Denying it after init therefore leaves all three sends below unheard.
        shadowOf(app).denyPermissions(MetaAdApi.PERMISSION_AD_CALLBACK);
        MetaAdApi.get().showVideoAd(5, record(IAdCallback.IVideoIAdCallback.class, calls));
        MetaAdApi.get().showBannerAd(6, record(IAdCallback.class, calls));
        MetaAdApi.get().showInterstitialAd(7, record(IAdCallback.class, calls));
        send(".mpg.cm.callback", 4, null);
        send(".mpg.banner.callback", 1, null);
        send(".mpg.interstitial.callback", 1, null);

        assertEquals(List.of("onInitSuccess"), calls);
    }
}
