package com.hn.union.miad;

import android.app.Activity;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;

class FullVideoInitCallback implements Entry.SdkCallback {
    final FullVideo fullVideo;
    final IHNAdListener listener;
    final boolean flag;
    final Activity activity;
    final String position;

    FullVideoInitCallback(FullVideo fullVideo, IHNAdListener listener, boolean flag, Activity activity, String position) {
        this.fullVideo = fullVideo;
        this.listener = listener;
        this.flag = flag;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess() {
        Ut.logD(fullVideo.tag + "");
        if(fullVideo.isAdLoading()){
            Ut.logD(fullVideo.tag + "loading.");
            return;
        }

        fullVideo.loading = false;
        fullVideo.fullScreenAd = new MMAdFullScreenInterstitial(fullVideo.activity, fullVideo.position);

        fullVideo.fullScreenAd.onCreate();

        MMAdConfig mMAdConfig = new MMAdConfig();
        mMAdConfig.supportDeeplink = true;

        MMAdConfig.Orientation direction;
        if (Ut.isScreenOriatationLandscape(fullVideo.activity)) {
            mMAdConfig.imageWidth = 1920;
            mMAdConfig.imageHeight = 1080;
            mMAdConfig.viewWidth = 450;
            mMAdConfig.viewHeight = 300;
            direction = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
        } else {
            mMAdConfig.imageHeight = 1920;
            mMAdConfig.imageWidth = 1080;
            mMAdConfig.viewWidth = 300;
            mMAdConfig.viewHeight = 450;
            direction = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
        }
        mMAdConfig.videoOrientation = direction;


        mMAdConfig.setInsertActivity(fullVideo.activity);

        Ut.vShow(fullVideo.activity, "miad", "1.9.1.alpha", AdConstants.AdType.Interstitial.name(), fullVideo.position);
        Ut.logD(fullVideo.tag + "");
        fullVideo.loaded=true;
        fullVideo.fullScreenAd.load(mMAdConfig, new FullVideoLoadListener(this));
    }

    @Override
    public void onFailure(String errorMsg) {
        Ut.logD(fullVideo.tag + "");
        if(listener != null)
            listener.onAdFailed(new HNAdError(errorMsg));
    }
}
