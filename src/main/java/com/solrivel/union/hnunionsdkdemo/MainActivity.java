/*
 * Declares a fixed table of fourteen ad slots, which getAdConfigs returns. initAds registers each
 * slot's id with a SlotLogger, and that listener only writes its callbacks to the log. Activity
 * results and permission answers go on to HNCUnionSDK after the platform has handled them.
 */
package com.solrivel.union.hnunionsdkdemo;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.hn.cc.union.AdListenerAdapter;
import com.hn.cc.union.AdSlot2;
import com.hn.cc.union.BaseAdActivity;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.hnu.pub.HNCUnionSDK;

/**
 * 主界面：声明广告位，SDK 负责加载
 */
public class MainActivity extends BaseAdActivity {

    private static final String TAG = "MainActivity";

    /**
     * The array is static and shared by every instance, and getAdConfigs returns this same array
     * rather than a copy. Several slots share an ad type, and each slot takes its own id from
     * AdConstant.
     */
    private static final AdSlot2[] AD_SLOTS = {
            new AdSlot2(AdConstant.BANNER_ID, HNAdType.BANNER),
            new AdSlot2(AdConstant.BANNER_ID2, HNAdType.BANNER),
            new AdSlot2(AdConstant.INFEED_ID, HNAdType.FEED),
            new AdSlot2(AdConstant.FEED_ID, HNAdType.FEED),
            new AdSlot2(AdConstant.FEED_ID2, HNAdType.FEED),
            new AdSlot2(AdConstant.FEED_ID3, HNAdType.FEED),
            new AdSlot2(AdConstant.FULLVIDEO_ID, HNAdType.FULLVIDEO),
            new AdSlot2(AdConstant.FULLVIDEO_ID_2, HNAdType.FULLVIDEO),
            new AdSlot2(AdConstant.INTERSTITIAL_ID, HNAdType.INTERSTITIAL),
            new AdSlot2(AdConstant.INTERSTITIAL_ID2, HNAdType.INTERSTITIAL),
            new AdSlot2(AdConstant.INTERSTITIAL_ID3, HNAdType.INTERSTITIAL),
            new AdSlot2(AdConstant.INTERSTITIAL_ID4, HNAdType.INTERSTITIAL),
            new AdSlot2(AdConstant.REWARDVIDEO_ID, HNAdType.REWARDVIDEO),
            new AdSlot2(AdConstant.REWARDVIDEO_ID2, HNAdType.REWARDVIDEO),
    };

    @Override
    protected void initAds() {
        for (AdSlot2 slot : AD_SLOTS) {
            // Each slot gets its own listener object, so every log line names the slot it came
            // from.
            registerAd(slot.slotId, new SlotLogger(slot));
        }
    }

    @Override
    protected AdSlot2[] getAdConfigs() {
        return AD_SLOTS;
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK receives the same request code, result code and Intent after super has handled
        // them.
        HNCUnionSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HNCUnionSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 记录广告位收到的回调
     */
    private static class SlotLogger extends AdListenerAdapter {
        private final String name;

        SlotLogger(AdSlot2 slot) {
            // The name is built once, as the string form of adType followed by the id in brackets,
            // so an adType whose text is BANNER with slotId b1 gives BANNER[b1].
            this.name = slot.adType + "[" + slot.slotId + "]";
        }

        @Override
        public void onAdReady() {
            Log.i(TAG, name + " ready");
        }

        @Override
        public void onAdShow() {
            Log.i(TAG, name + " shown");
        }

        @Override
        public void onAdClick() {
            Log.i(TAG, name + " clicked");
        }

        @Override
        public void onAdDismissed() {
            Log.i(TAG, name + " dismissed");
        }

        @Override
        public void onAdReward() {
            Log.i(TAG, name + " reward");
        }

        @Override
        public void onAdFailed(HNAdError error) {
            // The error is joined through its toString, so how this line reads depends on
            // HNAdError.
            Log.i(TAG, name + " failed: " + error);
        }
    }
}
