// Stand-in for the Xiaomi mediation ad SDK (outside code that no registry serves);
// a plain stand-in written from its callers in com.hn.union.miad: a load delivers a blank full-screen ad.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {
    private final Context context;
    private final String tagId;

    public MMAdFullScreenInterstitial(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    /**
     * Never fails or fetches, unlike the SDK's network load.
     */
    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        if (listener != null)
            listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd());
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }
}
