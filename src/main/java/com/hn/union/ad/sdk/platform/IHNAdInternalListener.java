/*
 * An IHNAdListener whose callbacks also carry the ad type and slot id, so one listener can tell
 * apart events from several ads.
 */
package com.hn.union.ad.sdk.platform;

import com.hn.union.ad.sdk.api.HNAdType;

public interface IHNAdInternalListener extends IHNAdListener {
    void onAdReady(HNAdType adType, String adSlotId);

    void onAdShow(HNAdType adType, String adSlotId);

    void onAdClick(HNAdType adType, String adSlotId);

    void onAdDismissed(HNAdType adType, String adSlotId);

    void onAdReward(HNAdType adType, String adSlotId);

    void onAdFailed(HNAdType adType, String adSlotId, HNAdError error);
}
