/*
 * Wraps the com.xiaomi.ad.mediation full-screen interstitial as an IHNAd. load stores the
 * activity, position and listener, then passes an InitCallback to Entry.initMiSdk. On onSuccess,
 * InitCallback builds an MMAdFullScreenInterstitial sized for the screen orientation and starts
 * the load, and LoadListener stores the delivered ad in fullScreenInterstitialAd. show takes that
 * ad out, clears it and shows it with a ShowListener that forwards shown, click, reward, close and
 * render-failure events. The three classes share state through the FullVideo fields, so a second
 * show with no load in between finds no ad and fails.
 */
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
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import org.json.JSONObject;

public class FullVideo implements IHNAd {
    /**
     * Prefix on every log line written by this ad and its listeners.
     */
    String tag = "miad FullVideo ";
    /**
     * InitCallback returns early while this is true; InitCallback and LoadListener both set it
     * back to false.
     */
    boolean loading = false;
    /**
     * Set to true as a load starts, and back to false after show or a load error.
     */
    boolean loaded = false;
    /**
     * A fresh loader replaces this on every successful init.
     */
    MMAdFullScreenInterstitial fullScreenAd;
    // The ad delivered by the load listener (LoadListener); dropped once shown.
    MMFullScreenInterstitialAd fullScreenInterstitialAd;
    /**
     * InitCallback reads the activity and position from the latest load(), not copies of its own,
     * so a second load before init finishes changes what the first one loads.
     */
    Activity activity;
    String position;
    /**
     * Stored by load(), but the load callbacks use the listener held by InitCallback instead.
     */
    IHNAdListener listener;

    boolean isAdLoading() {
        return loading;
    }

    @Override
    public void load(Activity activity, ViewGroup container, String position, JSONObject data, IHNAdListener listener) {
        this.activity = activity;
        this.position = position;
        this.listener = listener;
        // Loading waits for the init callback, which carries this listener, so load results reach
        // the caller of this particular load.
        Entry.initMiSdk(activity, new InitCallback(this, listener, false, activity, position));
    }

    @Override
    public void show(Activity activity, ViewGroup container, String position, JSONObject data, IHNAdListener listener) {
        // Read into a local first so the field can be cleared before showing.
        MMFullScreenInterstitialAd ad = fullScreenInterstitialAd;
        // Nothing was loaded, or the ad was already shown: the show listener gets onAdFailed with
        // a message-only error (code -1).
        if (ad == null) {
            Ut.logD(tag + "show: no ad loaded");
            if (listener != null)
                listener.onAdFailed(new HNAdError("miad full video not loaded"));
            return;
        }
        // Clearing before showAd means each loaded ad shows once; isReady turns false at once, and
        // a new load is needed.
        fullScreenInterstitialAd = null;
        loaded = false;
        // Events from this showing go to the listener passed to show(), which may not be the one
        // given to load().
        ad.setInteractionListener(new ShowListener(tag, listener));
        // Falls back to the activity from load() when show receives null.
        ad.showAd(activity != null ? activity : this.activity);
    }

    @Override
    public boolean isReady() {
        // True from the moment LoadListener stores an ad until show() takes it.
        return fullScreenInterstitialAd != null;
    }

    /**
     * Visibility, scenario and lifecycle calls are accepted but do nothing for this format.
     */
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

        /**
         * Finishing the video is what counts as the reward.
         */
        @Override
        public void onAdVideoComplete() {
            Ut.logD(tag + "onAdVideoComplete");
            if (listener != null)
                listener.onAdReward();
        }

        /**
         * Closing the ad maps to onAdDismissed.
         */
        @Override
        public void onAdClosed() {
            Ut.logD(tag + "onAdClosed");
            if (listener != null)
                listener.onAdDismissed();
        }

        @Override
        public void onAdRenderFail(int code, String msg) {
            Ut.logD(tag + "onAdRenderFail " + code + " " + msg);
            // Render failures pass the SDK's code and message on in the HNAdError.
            if (listener != null)
                listener.onAdFailed(new HNAdError(code, msg));
        }
    }

    // Loads the ad once the Xiaomi SDK is initialised; reports a failed init to the listener.
    static class InitCallback implements Entry.SdkCallback {
        /**
         * fullVideo is the shared state; listener comes from the load call that created this
         * callback.
         */
        final FullVideo fullVideo;
        final IHNAdListener listener;
        final boolean flag;
        final Activity activity;
        final String position;

        InitCallback(FullVideo fullVideo, IHNAdListener listener, boolean flag, Activity activity, String position) {
            this.fullVideo = fullVideo;
            this.listener = listener;
            this.flag = flag;
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void onSuccess() {
            Ut.logD(fullVideo.tag + "");
            // A load already running wins: this init ends without starting another load or calling
            // the listener.
            if(fullVideo.isAdLoading()){
                Ut.logD(fullVideo.tag + "loading.");
                return;
            }

            fullVideo.loading = false;
            // A fresh loader for each successful init, built from the latest activity and keyed by
            // position.
            fullVideo.fullScreenAd = new MMAdFullScreenInterstitial(fullVideo.activity, fullVideo.position);

            fullVideo.fullScreenAd.onCreate();

            MMAdConfig mMAdConfig = new MMAdConfig();
            // Deeplinks in the ad are allowed.
            mMAdConfig.supportDeeplink = true;

            MMAdConfig.Orientation direction;
            // Landscape requests 1920x1080 images in a 450x300 view with horizontal video;
            // portrait swaps these to 1080x1920 images in a 300x450 view with vertical video.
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


            // The activity the interstitial is shown over.
            mMAdConfig.setInsertActivity(fullVideo.activity);

            // Only a debug line; the type it logs is Interstitial.
            Ut.vShow(fullVideo.activity, "miad", "1.9.1.alpha", AdConstants.AdType.Interstitial.name(), fullVideo.position);
            Ut.logD(fullVideo.tag + "");
            // loaded is set to true before the result is known; LoadListener's error path sets it
            // back to false.
            fullVideo.loaded=true;
            // The LoadListener keeps this InitCallback, so the load result reaches both its
            // listener and fullVideo.
            fullVideo.fullScreenAd.load(mMAdConfig, new LoadListener(this));
        }

        @Override
        public void onFailure(String errorMsg) {
            Ut.logD(fullVideo.tag + "");
            // An init failure reaches the load listener as a message-only HNAdError (code -1), and
            // no loader is built.
            if(listener != null)
                listener.onAdFailed(new HNAdError(errorMsg));
        }
    }

    // Keeps the loaded ad for show(), or reports the load error.
    static class LoadListener implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener {
        final InitCallback owner;

        LoadListener(InitCallback owner) {
            this.owner = owner;
        }

        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
            Ut.logD(owner.fullVideo.tag + "onFullScreenInterstitialAdLoaded");
            // Kept for show(); a later successful load overwrites an ad that has not been shown
            // yet.
            owner.fullVideo.fullScreenInterstitialAd = ad;
            owner.fullVideo.loading = false;
            // onAdReady goes to the listener of the load that started this, not necessarily the
            // latest one.
            if (owner.listener != null)
                owner.listener.onAdReady();
        }

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError error) {
            Ut.logD(owner.fullVideo.tag + "onFullScreenInterstitialAdLoadError " + error.errorCode + " " + error.errorMessage);
            // fullScreenInterstitialAd is not cleared, so an ad from an earlier load can still be
            // shown.
            owner.fullVideo.loaded = false;
            // The SDK's error code and message are passed on unchanged.
            if (owner.listener != null)
                owner.listener.onAdFailed(new HNAdError(error.errorCode, error.errorMessage));
        }
    }
}
