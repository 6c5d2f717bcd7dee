/*
 * Holds the demo's ad placement ids as string constants grouped by ad format, with extra numbered
 * ids for some formats. They are compile-time constants, so code that uses them embeds the values,
 * and changing one means rebuilding that code as well.
 */
package com.solrivel.union.hnunionsdkdemo;

/**
 * 广告位id
 */
public class AdConstant {

    // 开屏广告位id
    public static final String SPLASH_ID = "";
    //行内广告位id
    public static final String INFEED_ID = "";
    // 横幅广告位id
    public static final String BANNER_ID = "";
    public static final String BANNER_ID2 = "";
    // 全屏视频id
    public static final String FULLVIDEO_ID = "";
    public static final String FULLVIDEO_ID_2 = "";
    // 插屏广告位id
    public static final String INTERSTITIAL_ID = "";
    public static final String INTERSTITIAL_ID2 = "";
    public static final String INTERSTITIAL_ID3 = "";
    public static final String INTERSTITIAL_ID4 = "";
    // 信息流广告位id
    public static final String FEED_ID = "";
    public static final String FEED_ID2 = "";
    public static final String FEED_ID3 = "";

    public static final String REWARDVIDEO_ID = "";

    public static final String REWARDVIDEO_ID2 = "";

}
