/*
 * Base Activity that connects the union SDK and the ad registry to the Activity lifecycle.
 * onCreate runs the subclass's initAds, starts the SDK and login, and then, for each slot from
 * getAdConfigs, builds an AdListenerProxy and hands it to AdManager.createAndLoad. The proxy
 * passes SDK ad events on to whatever callback registerAd stored for that slot, so callbacks can
 * be registered or replaced after the ad exists. The other lifecycle callbacks go to the
 * superclass, then HNCUnionSDK, then AdManager. The Back key starts the SDK's quit flow.
 */
package com.hn.cc.union;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 接入了接入sdk广告的和该广告联盟的接入类的activity需要继承该类
 */
public abstract class BaseAdActivity extends Activity {

    /**
     * Proxies built in onCreate, keyed by slot ID; registerAd uses this map to find the proxy
     * whose target must be refreshed.
     */
    Map<String, IHNAdListener> listeners = new HashMap<>();

    /**
     * Callbacks supplied through registerAd, keyed by slot ID; a later registration for the same
     * ID replaces the earlier one.
     */
    Map<String, AdListenerAdapter> adCallbacks = new HashMap<>();

    /**
     * Sits between one ad slot and its current callback; every event is dropped while no callback
     * is registered for the slot.
     */
    private class AdListenerProxy implements IHNAdListener {
        AdCallback target;
        AdSlot2 config;

        AdListenerProxy(AdSlot2 config) {
            this.config = config;
            // Reads the callback once at construction, so a registerAd call made in initAds, which
            // runs before the proxies are built, is already picked up here.
            this.target = adCallbacks.get(config.slotId);
        }

        /**
         * Reads the map again so a callback registered after construction receives future events.
         */
        public void refreshTarget() {
            target = adCallbacks.get(config.slotId);
        }

        @Override
        public void onAdClick() {
            if (target != null) {
                target.onAdClick();
            }
        }

        /**
         * For full-screen and reward video, the slot is reloaded as soon as the ad is dismissed,
         * before the callback hears about it. Other ad types are not reloaded here.
         */
        @Override
        public void onAdDismissed() {
            if (config != null) {
                HNAd ad = AdManager.getInstance().getAd(config.slotId);
                if (ad != null
                        && (HNAdType.FULLVIDEO == config.adType
                        || HNAdType.REWARDVIDEO == config.adType)) {
                    AdManager.getInstance().loadAd(config.slotId);
                }
            }

            if (target != null) {
                target.onAdDismissed();
            }
        }

        @Override
        public void onAdFailed(HNAdError hnAdError) {
            if (target != null) {
                target.onAdFailed(hnAdError);
            }
        }

        @Override
        public void onAdReady() {
            if (target != null) {
                target.onAdReady();
            }
        }

        @Override
        public void onAdReward() {
            if (target != null) {
                target.onAdReward();
            }
        }

        @Override
        public void onAdShow() {
            if (target != null) {
                target.onAdShow();
            }
        }
    }

    /**
     * 加载广告
     * @param config
     * @param listener
     */
    protected void loadAd(AdSlot2 config, IHNAdListener listener) {
        // Goes through AdManager, so a slot still registered from earlier reuses that ad and does
        // not take this listener.
        AdManager.getInstance().createAndLoad(getActivity(), config, listener);
    }

    /**
     * 注册广告位
     * @param slotId 广告位ID
     * @param adCallback 广告回调
     */
    protected void registerAd(String slotId, AdListenerAdapter adCallback) {
        // Works in either order relative to onCreate: if called before, the proxy reads the map
        // when it is built; if called after, the existing proxy is refreshed.
        adCallbacks.put(slotId, adCallback);
        IHNAdListener iHNAdListener = listeners.get(slotId);
        if (iHNAdListener != null && iHNAdListener instanceof AdListenerProxy) {
            ((AdListenerProxy)iHNAdListener).refreshTarget();
        }
    }


    /**
     * 需要初始化广告及加载广告
     */
    protected abstract void initAds();

    /**
     * 获取需要接入的广告位的配置信息
     * @return
     */
    protected abstract AdSlot2[] getAdConfigs();

    /**
     * 获取Activity实例
     */
    protected abstract Activity getActivity();


    /**
     * Starts the SDK login flow; on success the user ID and name are held only in locals inside
     * the callback.
     */
    public void login() {
        HNCUnionSDK.login(getActivity(), new IHNELoginResultListener() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                if (userInfo != null) {
                    String user_id = "";
                    String user_name = "";
                    if (!TextUtils.isEmpty(userInfo.getUserId())) {
                        user_id = userInfo.getUserId();
                    }
                    if (!TextUtils.isEmpty(userInfo.getUserId())) {
                        user_name = userInfo.getUserName();
                    }

                }
            }

            @Override
            public void onFailure(String error) {
            }
        });

    }

    // 监听退出键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of Back is consumed; returning true keeps the default back handling
        // from running, and the SDK decides whether to quit. The matching key-up still goes to
        // super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Ut.logD(StringDecoder.decode(new byte[]{}, new byte[]{}));
            HNCUnionSDK.quit(getActivity(), new IHNQuitResultListener() {

                // Confirming the quit finishes the Activity and then ends the whole process
                // straight away.
                public void onQuit() {
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }

                // Cancelling leaves the Activity running unchanged.
                public void onCancel() {
                }


            });
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HNCUnionSDK.onConfigurationChanged(getActivity(), newConfig);
        AdManager.getInstance().dispatchConfigurationChanged(newConfig);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initAds runs before the proxies are built, so callbacks it registers are seen by each
        // proxy's constructor.
        initAds();

        HNCUnionSDK.onMainActivityCreate(getActivity());
        login();

        // With a null or empty config array no ad is created and only a debug log is written; null
        // entries inside the array are skipped one by one.
        if (getAdConfigs() != null && getAdConfigs().length > 0) {
            for (AdSlot2 config : getAdConfigs()) {
                if(config == null)
                    continue;;

                AdListenerProxy listener = new AdListenerProxy(config);
                // Stored before loading so registerAd can find and refresh this proxy later.
                listeners.put(config.slotId, listener);

                loadAd(config, listener);
            }
        }else{
            Ut.logD(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        HNCUnionSDK.onDestroy(getActivity());
		// Destroys every ad in the shared static registry, including ads created through AdManager
		// by any other caller.
		AdManager.getInstance().destroyAll();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HNCUnionSDK.onNewIntent(getActivity(), intent);
        AdManager.getInstance().dispatchNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HNCUnionSDK.onPause(getActivity());
        AdManager.getInstance().pauseAll();
    }

    protected void onRestart() {
        super.onRestart();
        HNCUnionSDK.onRestart(getActivity());
        AdManager.getInstance().restartAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HNCUnionSDK.onResume(getActivity());
        AdManager.getInstance().resumeAll();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only AdManager receives the saved state here; HNCUnionSDK is not called, unlike in the
        // other lifecycle callbacks.
        super.onSaveInstanceState(outState);
        AdManager.getInstance().dispatchSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        HNCUnionSDK.onStart(getActivity());
        AdManager.getInstance().startAll();
    }

    @Override
    protected void onStop() {
        super.onStop();
        HNCUnionSDK.onStop(getActivity());
        AdManager.getInstance().stopAll();
    }

}
