/*
 * Lists the calls one ad reports.
 */
package com.ec.union.ad.sdk.platform;

/**
 * Stand-in for the ad aggregator host's listener of one ad: the host hands it to each show.
 */
public interface IECAdListener {

    void onAdReady();

    void onAdShow();

    void onAdFailed(ECAdError error);

    void onAdClick();

    void onAdReward();

    void onAdDismissed();
}
