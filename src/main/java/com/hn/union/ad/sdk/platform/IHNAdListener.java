/*
 * The callbacks an ad reports through, from ready and shown through to failure.
 */
package com.hn.union.ad.sdk.platform;

public interface IHNAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdDismissed();

    void onAdReward();

    void onAdFailed(HNAdError error);
}
