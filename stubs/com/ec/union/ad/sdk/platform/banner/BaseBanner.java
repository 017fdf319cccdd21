/*
 * Banner calls like IECAd's show, visibility and lifecycle, but without load or readiness.
 */
package com.ec.union.ad.sdk.platform.banner;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import com.ec.union.ad.sdk.platform.IECAdListener;

import org.json.JSONObject;

/**
 * Stand-in for the ad aggregator host's base class of a platform's banner.
 */
public abstract class BaseBanner {

    public abstract void show(Activity activity, ViewGroup containner, String posId, JSONObject showParam, IECAdListener adListener);

    public abstract void setVisibility(boolean visibility);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onSaveInstanceState(Activity activity, Bundle outState);

    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    public abstract void onDestroy(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onStart(Activity activity);
}
