/*
 * Mutable static placement ids, one landscape and one portrait id per ad format. Each holds an
 * empty string until it is assigned.
 */
package com.hn.cc.union;

/** The app's ad placement ids per ad type and orientation. */
public class AppConfig {
    public static String rewardVideoLandscapeId = "";
    public static String rewardVideoPortraitId = "";
    public static String fullVideoLandscapeId = "";
    public static String fullVideoPortraitId = "";
    public static String interstitialLandscapeId = "";
    public static String interstitialPortraitId = "";
    public static String splashLandscapeId = "";
    public static String splashPortraitId = "";
    public static String bannerLandscapeId = "";
    public static String bannerPortraitId = "";
    public static String feedLandscapeId = "";
    public static String feedPortraitId = "";
}
