/*
 * A runnable walk-through that asserts nothing and prints what happens. It builds the launcher and
 * prints the drawable of its deepest first child, the started Intent, whether the launcher
 * finished, and any toast. Then it takes the host's part, registering AdAppReceiver and setting up
 * Entry, and shows a banner followed by the three full-screen ads, printing each listener call.
 */
package com.ks.actv.bbc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ec.union.ad.sdk.platform.BaseEntry;
import com.ec.union.ad.sdk.platform.IECAd;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.ec.union.m233ad.Banner;
import com.ec.union.m233ad.Entry;
import com.ec.union.m233ad.FullVideo;
import com.ec.union.m233ad.Interstitial;
import com.ec.union.m233ad.Recorder;
import com.ec.union.m233ad.RewardVideo;
import com.meta.android.mpg.adapp.AdAppReceiver;
import com.meta.android.mpg.cm.MetaAdApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under Robolectric: the launcher, then the ad aggregator host's part for the
 * adapter. Run it with: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Activity launcher = Robolectric.buildActivity(Game3dXStartActivity.class).setup().get();
        View view = launcher.findViewById(android.R.id.content);
        // The loop stops at the first View with no children; the ImageView cast below throws if
        // that View is anything else.
        while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        Drawable drawable = ((ImageView) view).getDrawable();
        System.out.println("screen: " + view.getClass().getSimpleName() + " showing "
                + drawable.getClass().getName() + " " + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight());
        System.out.println("started: " + shadowOf(launcher).getNextStartedActivity());
        System.out.println("launcher finished: " + launcher.isFinishing());
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        Application app = RuntimeEnvironment.getApplication();
        AdAppReceiver.register(app);
        // The ad app stand-in answers from this app, so the app holds the ad app's permission here.
        shadowOf(app).grantPermissions(MetaAdApi.PERMISSION_AD_CALLBACK);
        Entry entry = new Entry();
        // The parameter names are written out here, whereas AdapterTest takes them from Config
        // constants.
        entry.attach(app, new JSONObject().put("appKey", "example-app-key"), printer(BaseEntry.IInitListener.class, "init"));
        entry.onApplicationCreate();

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The zero is passed as a string, as AdapterTest's hand-over tests also pass it; the
        // banner gets no such parameter.
        JSONObject noCooldown = new JSONObject().put("secondsBeforeNotDisplayed", "0");
        new Banner().show(game, new FrameLayout(game), "", new JSONObject(), printer(IECAdListener.class, "Banner"));
        // The looper is idled after each show so that show's answered callbacks print before the
        // next ad starts.
        shadowOf(Looper.getMainLooper()).idle();
        IECAd[] ads = {new RewardVideo(), new FullVideo(), new Interstitial()};
        for (IECAd ad : ads) {
            // Each printed line is labelled with the ad's simple class name, for example
            // "Interstitial: onAdShow".
            ad.show(game, null, "", noCooldown, printer(IECAdListener.class, ad.getClass().getSimpleName()));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A listener that prints each call that it gets. */
    private static <T> T printer(Class<T> type, String name) {
        // A printing consumer replaces the list, so the output has the same "method[args]" text as
        // the recorded calls in the tests.
        return Recorder.record(type, call -> System.out.println(name + ": " + call));
    }
}
