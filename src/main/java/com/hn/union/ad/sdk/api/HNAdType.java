package com.hn.union.ad.sdk.api;

public enum HNAdType {
    SPLASH("Splash"),
    BANNER("Banner"),
    INTERSTITIAL("Interstitial"),
    REWARDVIDEO("RewardVideo"),
    FULLVIDEO("FullVideo"),
    FEED("Feed");

    /**
     * The enum name in mixed case, e.g. REWARDVIDEO gives "RewardVideo".
     */
    private final String adType;

    HNAdType(String adType) {
        this.adType = adType;
    }

    /** The platform ad class-name suffix, e.g. "FullVideo" for com.hn.union.miad.FullVideo. */
    public String getAdType() {
        return adType;
    }
}
