/*
 * Declares the host's calls on one ad: show and load with a listener, readiness, visibility,
 * lifecycle.
 */
package com.ec.union.ad.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * Stand-in for the ad aggregator host's ad type: the host creates a platform's ad and calls these.
 */
public interface IECAd {

    void show(Activity activity, ViewGroup containner, String posId, JSONObject showParam, IECAdListener adListener);

    void load(Activity activity, ViewGroup containner, String posId, JSONObject showParam, IECAdListener adListener);

    boolean isReady();

    void entryAdScenario(String sceneId);

    void setVisibility(boolean visibility);

    void onNewIntent(Activity activity, Intent intent);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onStart(Activity activity);
}
