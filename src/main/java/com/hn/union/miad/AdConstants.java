/*
 * Ad format names used as strings through name(), e.g. "Interstitial".
 */
package com.hn.union.miad;

public class AdConstants {
    public enum AdType {
        Splash, Banner, Interstitial, RewardVideo, FullVideo, Feed
    }
}
