package com.meta.android.mpg.adapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meta.android.mpg.cm.MetaAdApi;

/**
 * Stand-in for the ad app that shows the ads. It takes MetaAdApi's show request and answers with
 * the broadcasts that the callback receivers read: show, reward and close for a video, show and
 * close for an interstitial, show for a banner. Its answers reach the receivers only while the
 * sender holds MetaAdApi.PERMISSION_AD_CALLBACK, as the ad app does.
 */
public class AdAppReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        context.registerReceiver(new AdAppReceiver(), new IntentFilter(MetaAdApi.ACTION_SHOW_AD));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getStringExtra(MetaAdApi.EXTRA_PACKAGE_NAME);
        switch (intent.getIntExtra(MetaAdApi.EXTRA_AD_TYPE, 0)) {
            case MetaAdApi.AD_TYPE_VIDEO:
                String video = packageName + ".mpg.cm.callback";
                answer(context, video, 1, null);
                answer(context, video, 4, null);
                answer(context, video, 5, "true");
                break;
            case MetaAdApi.AD_TYPE_BANNER:
                answer(context, packageName + ".mpg.banner.callback", 1, null);
                break;
            case MetaAdApi.AD_TYPE_INTERSTITIAL:
                String interstitial = packageName + ".mpg.interstitial.callback";
                answer(context, interstitial, 1, null);
                answer(context, interstitial, 5, null);
                break;
            default:
                break;
        }
    }

    private static void answer(Context context, String action, int event, String extra) {
        context.sendBroadcast(new Intent(action).putExtra("callback_event", event).putExtra("callback_extra", extra));
    }
}
