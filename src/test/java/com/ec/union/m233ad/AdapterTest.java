/*
 * Robolectric tests that drive the adapter's Entry and ad classes the way the aggregator host
 * does. AdAppReceiver is registered, so show requests get answers without the test sending them;
 * banner events are the exception, and the test sends those itself. Every listener is a Recorder
 * proxy writing into calls. Cooldowns are passed by shifting the ad classes' static start times or
 * by a zero seconds-before-not-displayed parameter. Banner's static close count is set by
 * reflection.
 */
package com.ec.union.m233ad;

import static com.ec.union.m233ad.Recorder.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ec.union.ad.sdk.platform.BaseEntry;
import com.ec.union.ad.sdk.platform.IECAd;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.meta.android.mpg.adapp.AdAppReceiver;
import com.meta.android.mpg.cm.MetaAdApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The adapter's jobs, from its classes through MetaAdApi and the ad app stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time. The static
     * fields of the ad classes do not reset this way.
     */
    private final List<String> calls = new ArrayList<>();
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdAppReceiver.register(app);
        // Without this permission the callback receivers ignore the answers, as the
        // denied-permission test in CallbackReceiversTest shows, and no onAdShow would be
        // recorded.
        shadowOf(app).grantPermissions(MetaAdApi.PERMISSION_AD_CALLBACK);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * This does what the host does: attach with the appKey in the init params and a recording init
     * listener, then onApplicationCreate. The tests expect onSuccess or onFail to be recorded from
     * this.
     */
    private void init(Context context, String appKey) throws Exception {
        Entry entry = new Entry();
        entry.attach(context, new JSONObject().put(Config.APP_KEY, appKey), record(BaseEntry.IInitListener.class, calls));
        entry.onApplicationCreate();
    }

    private IECAdListener listener() {
        return record(IECAdListener.class, calls);
    }

    /**
     * The looper is idled first because broadcast delivery and delayed posts run on the main
     * looper. A copy is returned and the list cleared, so each assertion sees only the calls since
     * the previous take.
     */
    private List<String> takeCalls() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> taken = new ArrayList<>(calls);
        calls.clear();
        return taken;
    }

    /**
     * The search runs backwards so the newest show request wins. It skips the test's own callback
     * broadcasts, which getBroadcastIntents also holds. Null means no show request was ever sent.
     */
    private Intent lastShowRequest() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (MetaAdApi.ACTION_SHOW_AD.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    /**
     * Fakes a banner answer, using the package name plus .mpg.banner.callback as the action. In
     * these tests event 6 is a click, 5 a close, and 3 a failure whose fixed text becomes
     * onAdFailed's message with code 30008.
     */
    private void sendBannerEvent(int event) {
        app.sendBroadcast(new Intent(app.getPackageName() + ".mpg.banner.callback")
                .putExtra("callback_event", event).putExtra("callback_extra", "no fill"));
    }

    /**
     * The count lives in a static field of Banner and would otherwise carry over from earlier
     * tests, so the tests that count closes set it first.
     */
    private static void setBannerCloses(int closes) throws Exception {
        Field showNum = Banner.class.getDeclaredField("showNum");
        showNum.setAccessible(true);
        showNum.setInt(null, closes);
    }

    @Test
    public void initWithAppKeySucceedsAndJoinsTheAdApp() throws Exception {
        init(app, "test-app-key");
        // RewardVideo shows straight after init, unlike FullVideo and Interstitial below, whose
        // tests deal with a cooldown.
        new RewardVideo().show(activity, null, "", new JSONObject(), listener());

        assertEquals(List.of("onSuccess", "onAdShow", "onAdReward", "onAdDismissed"), takeCalls());
    }

    @Test
    public void initFailsWithoutAppKeyOrWithoutTheSdk() throws Exception {
        init(app, "");
        // This loader delegates only to the bootstrap loader, so the SDK class looked up through
        // this context's loader is not found, and init fails with 112 instead of succeeding.
        init(new ContextWrapper(app) {
            @Override
            public ClassLoader getClassLoader() {
                return new ClassLoader(null) {
                };
            }
        }, "test-app-key");

        assertEquals(List.of("onFail[111: m233ad:1.0.5appKey 为空...]", "onFail[112: m233ad:1.0.5找不到jar主类...]"),
                takeCalls());
    }

    @Test
    public void bannerRelaysClicksAndShowsAgainThreeMinutesAfterEachCloseUpToFour() throws Exception {
        setBannerCloses(0);
        init(app, "test-app-key");
        new Banner().show(activity, new FrameLayout(activity), "7", new JSONObject(), listener());
        assertEquals(List.of("onSuccess", "onAdShow"), takeCalls());
        sendBannerEvent(6);
        assertEquals(List.of("onAdClick"), takeCalls());
        // The posId "7" is sent as the int 7.
        assertEquals(7, lastShowRequest().getIntExtra(MetaAdApi.EXTRA_POS_ID, 0));

        // After each close, the next show comes exactly 180 s later: nothing at 179 s, then
        // onAdShow at 180 s. The fourth close brings no new show, so the banner appears four times
        // in all: the first show plus three re-shows.
        for (int close = 1; close <= 4; close++) {
            sendBannerEvent(5);
            assertEquals(List.of("onAdDismissed"), takeCalls());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(179));
            assertEquals(List.of(), takeCalls());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(close < 4 ? List.of("onAdShow") : List.of(), takeCalls());
        }
    }

    @Test
    public void bannerShowsOnceUntilAFailureAndTakesTheDefaultIdForAnEmptyOne() throws Exception {
        setBannerCloses(0);
        init(app, "test-app-key");
        Banner banner = new Banner();
        // "abc" is not a number, so the show fails with code -1 and no request is sent.
        banner.show(activity, new FrameLayout(activity), "abc", new JSONObject(), listener());
        assertEquals(List.of("onSuccess", "onAdFailed[-1: banner 广告位id异常]"), takeCalls());
        assertNull(lastShowRequest());

        // The empty id shows with the default id, 999000002. The "8" call right after it records
        // nothing, because a banner is already up.
        banner.show(activity, new FrameLayout(activity), "", new JSONObject(), listener());
        banner.show(activity, new FrameLayout(activity), "8", new JSONObject(), listener());
        assertEquals(List.of("onAdShow"), takeCalls());
        assertEquals(999000002, lastShowRequest().getIntExtra(MetaAdApi.EXTRA_POS_ID, 0));
        sendBannerEvent(3);
        // Only after this failure does a new show go through, this time with id 8.
        assertEquals(List.of("onAdFailed[30008: no fill]"), takeCalls());

        banner.show(activity, new FrameLayout(activity), "8", new JSONObject(), listener());
        assertEquals(List.of("onAdShow"), takeCalls());
        assertEquals(8, lastShowRequest().getIntExtra(MetaAdApi.EXTRA_POS_ID, 0));
    }

    @Test
    public void bannerHidesShowsAndEmptiesItsContainer() throws Exception {
        init(app, "test-app-key");
        FrameLayout container = new FrameLayout(activity);
        Banner banner = new Banner();
        banner.show(activity, container, "7", new JSONObject(), listener());
        // The test adds this View itself rather than the ad, so the final assertion shows that
        // onDestroy removes every child of the container.
        container.addView(new View(activity));

        banner.setVisibility(false);
        assertEquals(View.GONE, container.getVisibility());
        banner.setVisibility(true);
        assertEquals(View.VISIBLE, container.getVisibility());
        banner.onDestroy(activity);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void fullVideoWaitsForItsCooldownFromInitAndForTheGuard() throws Exception {
        init(app, "test-app-key");
        FullVideo video = new FullVideo();
        // Right after init the cooldown has not passed, so the test expects only onAdDismissed,
        // with no show.
        video.show(activity, null, "", new JSONObject(), listener());
        assertEquals(List.of("onSuccess", "onAdDismissed"), takeCalls());

        // Moving the static start time back 180 s ends the cooldown, yet the next show still
        // records nothing because of the guard set by the first call.
        FullVideo.startTimeMs -= 180_000;
        video.show(activity, null, "", new JSONObject(), listener());
        assertEquals(List.of(), takeCalls());

        // After 6 s of looper time the guard has lifted, and this third show runs through a video
        // request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        video.show(activity, null, "", new JSONObject(), listener());
        assertEquals(List.of("onAdShow", "onAdReward", "onAdDismissed"), takeCalls());
        assertEquals(MetaAdApi.AD_TYPE_VIDEO, lastShowRequest().getIntExtra(MetaAdApi.EXTRA_AD_TYPE, 0));
    }

    @Test
    public void fullVideoHandsOverToInterstitial() throws Exception {
        init(app, "test-app-key");
        // With the inter flag set and a zero cooldown, FullVideo sends an interstitial request
        // instead, and no onAdReward is expected.
        new FullVideo().show(activity, null, "", new JSONObject().put(Config.IS_USE_INTER, true)
                .put(Config.SECONDS_BEFORE_NOT_DISPLAYED, "0"), listener());

        assertEquals(List.of("onSuccess", "onAdShow", "onAdDismissed"), takeCalls());
        assertEquals(MetaAdApi.AD_TYPE_INTERSTITIAL, lastShowRequest().getIntExtra(MetaAdApi.EXTRA_AD_TYPE, 0));
    }

    @Test
    public void interstitialShowsOnceItsOwnSixtySecondsHavePassed() throws Exception {
        init(app, "test-app-key");
        // Interstitial keeps its own start time, and 60 s back is enough for it, compared with
        // FullVideo's 180 s.
        Interstitial.startTimeMs -= 60_000;
        new Interstitial().show(activity, null, "", new JSONObject(), listener());

        assertEquals(List.of("onSuccess", "onAdShow", "onAdDismissed"), takeCalls());
        assertEquals(MetaAdApi.AD_TYPE_INTERSTITIAL, lastShowRequest().getIntExtra(MetaAdApi.EXTRA_AD_TYPE, 0));
    }

    @Test
    public void interstitialHandsOverToFullVideo() throws Exception {
        init(app, "test-app-key");
        // The reverse hand-over: the interstitial sends a video request, so a reward is expected.
        new Interstitial().show(activity, null, "", new JSONObject().put(Config.IS_USE_FULL_VIDEO, true)
                .put(Config.SECONDS_BEFORE_NOT_DISPLAYED, "0"), listener());

        assertEquals(List.of("onSuccess", "onAdShow", "onAdReward", "onAdDismissed"), takeCalls());
        assertEquals(MetaAdApi.AD_TYPE_VIDEO, lastShowRequest().getIntExtra(MetaAdApi.EXTRA_AD_TYPE, 0));
    }

    @Test
    public void rewardVideoDropsASecondCallWhileTheGuardHolds() throws Exception {
        init(app, "test-app-key");
        RewardVideo video = new RewardVideo();
        video.show(activity, null, "", new JSONObject(), listener());
        // This second call comes at once, while the first call's guard still holds, so only one
        // set of callbacks is recorded.
        video.show(activity, null, "", new JSONObject(), listener());

        assertEquals(List.of("onSuccess", "onAdShow", "onAdReward", "onAdDismissed"), takeCalls());
    }

    @Test
    public void loadReportsReadyAtOnce() {
        for (IECAd ad : new IECAd[]{new FullVideo(), new Interstitial(), new RewardVideo()}) {
            // load needs no init here and reports onAdReady synchronously: calls is read below
            // without idling the looper.
            ad.load(activity, null, "", new JSONObject(), listener());
            assertTrue(ad.isReady());
        }
        assertEquals(List.of("onAdReady", "onAdReady", "onAdReady"), calls);
    }
}
