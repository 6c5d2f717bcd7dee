package com.hn.union.miad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAd;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import org.json.JSONObject;

public class FullVideo implements IHNAd {
    String tag = "miad FullVideo ";
    boolean loading = false;
    boolean loaded = false;
    MMAdFullScreenInterstitial fullScreenAd;
    // The ad delivered by the load listener (FullVideoLoadListener); dropped once shown.
    MMFullScreenInterstitialAd fullScreenInterstitialAd;
    Activity activity;
    String position;
    IHNAdListener listener;

    boolean isAdLoading() {
        return loading;
    }

    @Override
    public void load(Activity activity, ViewGroup container, String position, JSONObject data, IHNAdListener listener) {
        this.activity = activity;
        this.position = position;
        this.listener = listener;
        Entry.initMiSdk(activity, new FullVideoInitCallback(this, listener, false, activity, position));
    }

    @Override
    public void show(Activity activity, ViewGroup container, String position, JSONObject data, IHNAdListener listener) {
        MMFullScreenInterstitialAd ad = fullScreenInterstitialAd;
        if (ad == null) {
            Ut.logD(tag + "show: no ad loaded");
            if (listener != null)
                listener.onAdFailed(new HNAdError("miad full video not loaded"));
            return;
        }
        fullScreenInterstitialAd = null;
        loaded = false;
        ad.setInteractionListener(new ShowListener(tag, listener));
        ad.showAd(activity != null ? activity : this.activity);
    }

    @Override
    public boolean isReady() {
        return fullScreenInterstitialAd != null;
    }

    @Override
    public void setVisibility(boolean visible) {
    }

    @Override
    public void entryAdScenario(String scenario) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    // Forwards the shown ad's events to the listener given to show().
    static class ShowListener implements MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {
        private final String tag;
        private final IHNAdListener listener;

        ShowListener(String tag, IHNAdListener listener) {
            this.tag = tag;
            this.listener = listener;
        }

        @Override
        public void onAdShown() {
            Ut.logD(tag + "onAdShown");
            if (listener != null)
                listener.onAdShow();
        }

        @Override
        public void onAdClicked() {
            Ut.logD(tag + "onAdClicked");
            if (listener != null)
                listener.onAdClick();
        }

        @Override
        public void onAdVideoComplete() {
            Ut.logD(tag + "onAdVideoComplete");
            if (listener != null)
                listener.onAdReward();
        }

        @Override
        public void onAdClosed() {
            Ut.logD(tag + "onAdClosed");
            if (listener != null)
                listener.onAdDismissed();
        }

        @Override
        public void onAdRenderFail(int code, String msg) {
            Ut.logD(tag + "onAdRenderFail " + code + " " + msg);
            if (listener != null)
                listener.onAdFailed(new HNAdError(code, msg));
        }
    }
}
