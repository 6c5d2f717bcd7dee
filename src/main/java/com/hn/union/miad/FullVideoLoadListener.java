package com.hn.union.miad;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

class FullVideoLoadListener implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener {
    final FullVideoInitCallback owner;

    FullVideoLoadListener(FullVideoInitCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
        Ut.logD(owner.fullVideo.tag + "onFullScreenInterstitialAdLoaded");
        owner.fullVideo.fullScreenInterstitialAd = ad;
        owner.fullVideo.loading = false;
        if (owner.listener != null)
            owner.listener.onAdReady();
    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError error) {
        Ut.logD(owner.fullVideo.tag + "onFullScreenInterstitialAdLoadError " + error.errorCode + " " + error.errorMessage);
        owner.fullVideo.loaded = false;
        if (owner.listener != null)
            owner.listener.onAdFailed(new HNAdError(error.errorCode, error.errorMessage));
    }
}
