/*
 * Wraps an AdController for a splash-screen ad and moves on to a follow-up Activity once the ad is
 * over. The controller reports to an inner listener that passes each event to the optional caller
 * listener and, on dismissal or failure, also starts navigation. The host Activity forwards its
 * lifecycle calls here. onPause and onResume toggle canJump, and jumpWhenReady uses that flag so
 * navigation only happens while the Activity is in the foreground. The jumped flag lets
 * startNextActivity launch the entry class at most once.
 */
package com.hn.union.ad.sdk.pri.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.hn.cc.union.StringDecoder2;
import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

/**
 * 开屏广告
 */
public class HNSplashAd {

    private AdController adDelegate;
    private Activity activity;
    /**
     * jumped goes true once navigation starts and stays true; canJump is false until the first
     * onResume and after each onPause, and true after onResume or after a deferred dismissal.
     */
    private boolean jumped, canJump;
    private IHNAdListener listener;

    public HNSplashAd(Activity activity, ViewGroup parentContainer, IHNAdListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The controller gets the wrapper listener, not the caller's, so that dismissal and
        // failure can trigger navigation alongside forwarding.
        adDelegate = new AdController(activity, parentContainer, new ECSplashListener(), HNAdType.SPLASH);
    }

    class ECSplashListener implements IHNAdListener {
        /**
         * adShowing goes true on show and false on dismiss or failure; adFinished does the
         * reverse.
         */
        boolean adShowing, adFinished;
        @Override
        public void onAdShow() {
            adShowing = true;
            adFinished = false;
            if (listener != null) {
                listener.onAdShow();
            }
        }

        @Override
        public void onAdClick() {
            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onAdDismissed() {
            if (listener != null) {
                listener.onAdDismissed();
            }
            // The caller hears of the dismissal first. If the Activity is in the foreground it
            // then leaves at once; otherwise the jump waits for onResume.
            jumpWhenReady();
            adFinished = true;
            adShowing = false;
        }

        @Override
        public void onAdFailed(HNAdError error) {
            // A failure navigates immediately, regardless of canJump. The error reaches the caller
            // only after startActivity and finish have been issued.
            startNextActivity();
            adShowing = false;
            adFinished = true;
            if (listener != null) {
                listener.onAdFailed(error);
            }
        }

        @Override
        public void onAdReady() {
            if (listener != null) {
                listener.onAdReady();
            }
        }

        @Override
        public void onAdReward() {
            if (listener != null) {
                listener.onAdReward();
            }
        }
    }

    private void startNextActivity() {
        // A null entry class means no navigation happens, and the splash Activity stays open.
        Class<? extends Activity> clazz = (Class<? extends Activity>) adDelegate.getEntryClass();
        // The jumped flag stops a second launch when both the dismissal path and a later resume
        // reach this method.
        if (clazz != null && !jumped) {
            jumped = true;
            // The Intent is built from the application context. The splash Activity is finished
            // after the launch, so pressing back does not return to it.
            Intent next = new Intent(activity.getApplicationContext(), clazz);
            activity.startActivity(next);
            activity.finish();
        }
    }

    /**
     * 加载开屏
     */
    public void entryAdScenario(String scenario) {

        if (adDelegate != null) {
            adDelegate.entryScenario(scenario);
        }
    }

    /**
     * 如果需要在开屏广告展示过程中暂停，可以调用本接口，并在合适的时机调用 {@link #resumeAd()} 继续展示。
     */
    public void pauseAd() {
        if (adDelegate != null) {
            adDelegate.pauseAd();
        }
    }
    /**
     * 广告暂停完毕后，通过本接口继续广告展示流程
     */
    public void resumeAd() {
        if (adDelegate != null) {
            adDelegate.resumeAd();
        }
    }

    public void setEntryClassName(String className) {

        if (adDelegate != null) {
            adDelegate.setEntryClassName(className);
        }
    }
    //展示广告
    public void showAd(String position) {

        showAd(position, null);
    }

    public void onConfigurationChanged(Configuration newConfig) {

        if (adDelegate != null) {
            adDelegate.configurationChanged(newConfig);
        }
    }

    /**
     * 拦截物理返回键和Home键
     *
     * @return 如果拦截, 则返回true, 否则false
     */
    public boolean shouldBlockKey(int keyCode, KeyEvent event) {
        // The decision uses only the key code, so both down and up events for back and home report
        // as blocked.
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME;
    }

    /**
     * 在Activity的onNewIntent事件里调用
     */
    public void onNewIntent(Intent intent) {
        if (adDelegate != null) {
            adDelegate.newIntent(intent);
        }
    }

    /*
     * 在Activity的onSaveInstanceState()事件里调用
     */
    public void onSaveInstanceState(Bundle bundle) {
        if (adDelegate != null) {
            adDelegate.saveState(bundle);
        }
    }

    //记录日志后展示广告
    public void showAd(String position, String sceneId) {

        if (adDelegate != null) {
            Ut.logD(StringDecoder2.decode(new byte[]{}, new byte[]{}) + position + StringDecoder2.decode(new byte[]{}, new byte[]{}) + adDelegate);
            adDelegate.showAdWithPermission(position, sceneId);
        }
    }

    /**
     * 回到此界面时, 若广告已结束则跳转到下一个Activity
     */
    public void onResume() {
        if (adDelegate != null) {
            adDelegate.resume();
        }
        // Trace: the user taps the ad, and onPause clears canJump. The ad is dismissed while the
        // app is away, so jumpWhenReady only sets canJump to true. On return, this check sees true
        // and navigates. On the very first onResume canJump is still false, so nothing happens.
        if (canJump) {
            jumpWhenReady();
        }
        canJump = true;
    }

    public void onStart() {
        if (adDelegate != null) {
            adDelegate.start();
        }
    }

    public void onPause() {
        if (adDelegate != null) {
            adDelegate.pause();
        }
        // Clearing the flag here means a dismissal that arrives in the background only marks
        // readiness instead of starting an Activity from behind.
        this.canJump = false;
    }

    public void onDestroy() {
        if (adDelegate != null) {
            adDelegate.destroy();
        }
    }

    // 第一次调用只做标记, 再次调用时才跳转
    private void jumpWhenReady() {
        // canJump being true means the Activity was resumed and not paused since, so navigation
        // can happen now.
        if (canJump) {
            startNextActivity();
        } else {
            canJump = true;
        }
    }
}
