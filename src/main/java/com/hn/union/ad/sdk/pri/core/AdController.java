/*
 * Drives one ad slot for one Activity and container. A load or show first checks the network, the
 * placement and the ad type, then asks AdRequester for that placement's config. The result is
 * recorded in resultCache and AdCache and passed to handleResultWithScene, which builds or reuses
 * an IHNAd through AdFactory and calls show, load or loadAndShow on it with a shared EventHook.
 * Activity lifecycle calls are forwarded to currentAd, and the static cachedAds map lets reward
 * and full video ads be reused across controllers. For splash ads, a main-looper handler polls
 * every 500 ms after show and dismisses the ad if it has not appeared before the timeout.
 */
package com.hn.union.ad.sdk.pri.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.hn.cc.union.EncodedItem;
import com.hn.cc.union.AdSpec;
import com.hn.cc.union.AdRequester;
import com.hn.cc.union.AdSdkSession;
import com.hn.cc.union.AdFactory;
import com.hn.cc.union.AppConfig;
import com.hn.cc.union.AdRequestCallback;
import com.hn.cc.union.AdRequestResult;
import com.hn.cc.union.AdCache;
import com.hn.cc.union.StringDecoder;
import com.hn.union.ad.sdk.Ut;
import com.hn.union.hnu.spg.tool.PermissionTool;
import com.hn.union.ad.sdk.api.HNAdEntry;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAd;
import com.hn.union.ad.sdk.platform.IHNAdFeedAdDataListener;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.ad.sdk.platform.IHNAdSync;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 广告控制器类。用来管理广告行为
 */
public class AdController
{

    /**
     * Action codes passed through handleResultWithScene and dispatchAd: 1 shows, 2 only loads, and
     * 3 (ACTION_LOAD_AND_SHOW) loads and shows in one call, which needs an IHNAdSync ad.
     */
    private static final int ACTION_SHOW = 1;
    private static final int ACTION_LOAD = 2;
    /**
     * Created lazily in handleResultWithScene from the first response, position, action and
     * params. Later calls reuse this same instance instead of building a new one.
     */
    private EventHook eventHook;

    private Activity activity;
    private ViewGroup container;
    private IHNAdListener adListener;
    private HNAdType adType;
    /**
     * Replaced in four places: by handleResultWithScene or dispatchAd when the needed ad class
     * differs, by showAdInternal with a cached video ad, and by refreshCurrentAd with a ready
     * cached ad.
     */
    public IHNAd currentAd;

    private String placementId;
    private String adId;
    /**
     * Set from the response extras in handleResultWithScene; while true, isReady answers true
     * without asking currentAd.
     */
    public boolean adReady;
    /**
     * Splash 超时监听定时器
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 每 500ms 检查一次，超时后若开屏广告尚未展示则回调关闭
     */
    private Runnable splashTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Timeline with the default 10000 ms: the first run comes from handler.post with
            // elapsedMs at 0. Each later run adds 500 after rescheduling, so the 21st run, about
            // 10 s after the first, sees 10000 and times out.
            if (elapsedMs >= splashTimeoutMs) {
                Ut.logI(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (adType == HNAdType.SPLASH) {
                    // For SPLASH controllers the listener must be an HNSplashAd.ECSplashListener,
                    // because it is cast here.
                    HNSplashAd.ECSplashListener listener = (HNSplashAd.ECSplashListener) adListener;
                    if (listener != null) {
                        // There are three states. If the ad already finished, nothing happens. If
                        // it never started showing, onAdDismissed lets the caller continue without
                        // it. If it is on screen, it is left to run.
                        if (listener.adFinished) {
                            Ut.logI(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        } else if (!listener.adShowing) {
                            Ut.logI(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            listener.onAdDismissed();
                        } else {
                            Ut.logI(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    } else {
                        Ut.logI(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }
                // The handler and the task are nulled after the first timeout, so the check fires
                // at most once per controller. Later pauseAd, resumeAd and showAdWithPermission
                // calls see null and skip the timer.
                handler.removeCallbacks(this);
                elapsedMs = 0;
                handler = null;
                splashTimeoutTask = null;
                return;
            }
            // Reschedules before counting, so elapsedMs advances in fixed 500 ms steps rather than
            // by measured time.
            handler.postDelayed(this, 500L);
            elapsedMs += 500;
        }
    };
    /**
     * Default of 10 s; the constructor replaces it with the session's splash timeout when that
     * value is positive.
     */
    private int splashTimeoutMs = 10 * 1000; // 10s
    private int elapsedMs;
    /**
     * Set only by pauseAd, so resumeAd reposts the task only after a real pause and never starts a
     * second chain.
     */
    private boolean splashPaused;
    private static final int ACTION_LOAD_AND_SHOW = 3;
    /**
     * Minimum gap between two requests made through requestAdWithAutoLoad.
     */
    private static final long MIN_REQUEST_INTERVAL_MS = 3000L;
    /**
     * Static, so every controller shares one entry class name, and setEntryClassName on any
     * instance changes it for all.
     */
    private static String entryClassName = null;
    /**
     * Zero means no request has been sent yet. It is set when a request goes out and again when
     * its result arrives, so the gap is counted from the later of the two.
     */
    private long lastRequestTime;
    private IHNAdFeedAdDataListener feedListener;
    /**
     * Keyed by placement id and holding the last request result. showAdInternal reads it when it
     * reuses a cached video ad.
     */
    public Map<String, AdRequestResult> resultCache = new HashMap<String, AdRequestResult>();
    /**
     * 将 Activity 的 onRestart 事件转发给当前广告
     */
    public void restart() {
        // This lifecycle forwarder and the ones below do nothing until an ad exists; they pass the
        // controller's Activity, not the caller's.
        if (currentAd != null) {
            currentAd.onRestart(activity);
        }
    }

    /**
     * 将 Activity 的 onResume 事件转发给当前广告
     */
    public void resume() {
        if (currentAd != null) {
            currentAd.onResume(activity);
        }
    }

    /**
     * 将 Activity 的 onPause 事件转发给当前广告
     */
    public void pause() {
        if (currentAd != null) {
            currentAd.onPause(activity);
        }
    }

    /**
     * 将 Activity 的 onStop 事件转发给当前广告
     */
    public void stop() {
        if (currentAd != null) {
            currentAd.onStop(activity);
        }
    }

    /**
     * 将 Activity 的 onDestroy 事件转发给当前广告
     */
    public void destroy() {
        if (currentAd != null) {
            currentAd.onDestroy(activity);
        }
    }

    /**
     * 将 Activity 的 onStart 事件转发给当前广告
     */
    public void start() {
        if (currentAd != null) {
            currentAd.onStart(activity);
        }
    }

    /**
     * 将 Activity 的 onConfigurationChanged 事件转发给当前广告
     */
    public void configurationChanged(Configuration newConfig) {
        if (currentAd != null) {
            currentAd.onConfigurationChanged(activity, newConfig);
        }
    }

    /**
     * 将 Activity 的 onSaveInstanceState 事件转发给当前广告
     */
    public void saveState(Bundle outState) {
        if (currentAd != null) {
            currentAd.onSaveInstanceState(activity, outState);
        }
    }

    /**
     * 将 Activity 的 onNewIntent 事件转发给当前广告
     */
    public void newIntent(Intent intent) {
        if (currentAd != null) {
            currentAd.onNewIntent(activity, intent);
        }
    }

    /**
     * 暂停开屏超时倒计时
     */
    public void pauseAd() {
        // Removes the pending run but keeps elapsedMs, so the countdown continues from where it
        // stopped.
        if (handler != null && splashTimeoutTask != null) {
            handler.removeCallbacks(splashTimeoutTask);
            splashPaused = true;
        }
    }

    /**
     * 继续被暂停的开屏超时倒计时
     */
    public void resumeAd() {
        if (splashPaused && handler != null && splashTimeoutTask != null) {
            splashPaused = false;
            // Restarts polling 500 ms later with the elapsed time unchanged.
            handler.postDelayed(splashTimeoutTask, 500L);
        }
    }

    /**
     * 广告控制器类构造器
     */
    public AdController(Activity activity, ViewGroup container, IHNAdListener adListener, HNAdType adType) {
        this.activity = activity;
        this.container = container;
        this.adListener = adListener;
        this.adType = adType;
        if (this.adType == HNAdType.SPLASH) {
            // A value of zero or less from the session keeps the 10 s default.
            int configSplashTimeout = AdSdkSession.getInstance().getSplashTimeout(this.activity);
            if (configSplashTimeout > 0) {
                this.splashTimeoutMs = configSplashTimeout;
            }
            Ut.logI(StringDecoder.decode(new byte[]{}, new byte[]{}) + this.splashTimeoutMs);
        }
    }

    /**
     * 判断广告是否就绪
     */
    public boolean isReady() {
        // The reward no-see flag from the last response counts as ready even if no ad object is
        // loaded.
        if (adReady) {
            return true;
        }
        // May first swap in a ready ad from the shared cache, so readiness can come from an ad
        // loaded by another controller.
        refreshCurrentAd();
        if (currentAd != null) {
            return currentAd.isReady();
        } else {
            return false;
        }
    }

    /**
     * 请求广告带权限请求
     */
    public void loadAdWithPermission(final String position) {
        HNAdEntry.requestPermission(activity, new PermissionTool.OnApplyPermissionListener() {
            @Override
            public void onPermissionReqSuccess() {
                // If the probed class exists, the placement comes from AppConfig by ad type and
                // screen orientation and the given position is ignored; otherwise the session
                // resolves the position.
                loadAd(isAdClassAvailable()?getAdTypeKey(adType):resolvePosition(position));
            }

            @Override
            public void onPermissionReqFail() {
                if (adListener != null) {
                    // Error 103 reports that the permission request failed; no ad request is made.
                    adListener.onAdFailed(new HNAdError(103, Ut.deCode(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                }
            }
        });
    }

    /**
     * 请求广告
     */
    public void loadAd(String placementId) {
        requestAdWithAutoLoad(placementId, false);
    }

    /**
     * 请求广告
     *
     * @param placementId 代码位
     * @param isAutoLoad  是否为自动加载；两次请求间隔过短时直接回调失败
     */
    public void requestAdWithAutoLoad(final String placementId, boolean isAutoLoad) {
        Ut.logD(StringDecoder.decode(new byte[]{}, new byte[]{}) + isAutoLoad);
        if (eventHook != null) {
            eventHook.setIsAutoLoad(isAutoLoad);
        }
        // Throttling example: if a request went out at t=1000 ms and the next call comes at t=3500
        // ms, the elapsed 2500 ms is at most 3000, so the call fails with 110 and returns.
        // Math.abs keeps a backwards clock change from letting a request through.
        if (lastRequestTime > 0) {
            long curTimeMillis = System.currentTimeMillis();
            long elapsedMillis = Math.abs(curTimeMillis - lastRequestTime);
            if (elapsedMillis <= MIN_REQUEST_INTERVAL_MS) {
                if (adListener != null) {
                    adListener.onAdFailed(new HNAdError(110, StringDecoder.decode(new byte[]{}, new byte[]{})));
                }
                return;
            }
        }
        // checkRequest has already reported the error to the listener; lastRequestTime is left
        // unchanged, so a failed check does not start the 3 s wait.
        if (!checkRequest(placementId)) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        AdRequester.request(activity, buildRequestParams(placementId),
                new AdRequestCallback<AdRequestResult>() {
                    @Override
                    public void onResult(AdRequestResult result) {
                        // The placementId field is set only once a result arrives;
                        // refreshCurrentAd and setAdVisible depend on it.
                        AdController.this.placementId = placementId;
                        handleLoaded(result, placementId, ACTION_LOAD, null);
                        lastRequestTime = System.currentTimeMillis();
                    }
                });
    }

    /**
     * 展示广告
     */
    public void showAd(String position) {
        showAdWithPermission(position, null);
    }

    /**
     * 展示广告带权限请求
     */
    public void showAdWithPermission(final String position, final String sceneId) {
        HNAdEntry.requestPermission(activity , new PermissionTool.OnApplyPermissionListener() {
            @Override
            public void onPermissionReqSuccess() {
                showAdInternal(isAdClassAvailable() ? getAdTypeKey(adType) : resolvePosition(position) , sceneId);
                // The splash timer starts as soon as the show request is issued, not when the ad
                // arrives, so network time counts toward the timeout.
                if (adType == HNAdType.SPLASH) {
                    if (handler == null || splashTimeoutTask == null) {
                        Ut.logI(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } else {
                        Ut.logI(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // post, not postDelayed, so the first check runs at once and starts the
                        // 500 ms chain.
                        handler.post(splashTimeoutTask);
                    }
                }
            }

            @Override
            public void onPermissionReqFail() {
                if (adListener != null) {
                    adListener.onAdFailed(new HNAdError(103, Ut.deCode(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                }
            }
        });
    }

    /**
     * 展示广告，不请求权限
     */
    public void showAdDirect(String placementId) {
        showAdInternal(placementId , null);
    }

    /**
     * 展示广告处理
     */
    public void showAdInternal(String placementId , String sceneId) {
        if (!checkRequest(placementId)) {
            return;
        }
        this.placementId = placementId;
        // Only reward and full video ads are reused from the shared cache; other types always
        // issue a new request.
        if (adType == HNAdType.REWARDVIDEO || adType == HNAdType.FULLVIDEO) {
            // 视频广告。可使用缓存广告
            currentAd = findCachedAd(placementId);
            if (currentAd != null) {
                Ut.logD(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Reuses the result stored for this placement. If none was stored,
                // handleLoadedWithScene gets null and reports error 108.
                handleLoadedWithScene(resultCache.get(placementId), placementId, ACTION_SHOW , null , sceneId);
                return;
            }
        }
        AdRequester.request(activity, buildRequestParams(placementId),
                new AdRequestCallback<AdRequestResult>() {
                    @Override
                    public void onResult(AdRequestResult result) {
                        handleLoadedWithScene(result, placementId, ACTION_SHOW , null , sceneId);
                    }
                });
    }

    /**
     * 查找缓存的广告
     */
    private IHNAd findCachedAd(String placementId) {
        // Scans a copy of the shared key set. Keys match by substring, so for placement "abc" a
        // key "abc_1" matches, and the first such key with a non-null ad wins in HashSet iteration
        // order.
        List<String> list = new ArrayList<String>();
        list.addAll(AdController.cachedAdKeys);
        int length = list.size();
        for (int i = 0; i < length; i++) {
            if (list.get(i) != null && placementId != null && list.get(i).contains(placementId)) {
                if (AdController.cachedAds.get(list.get(i)) != null) {
                    return AdController.cachedAds.get(list.get(i));
                }
            }
        }
        return null;
    }

    /**
     * 设置Feed广告原生数据监听器
     */
    public void setFeedListener(IHNAdFeedAdDataListener feedListener) {
        this.feedListener = feedListener;
        refreshCurrentAd();
        if (currentAd != null) {
            try {
                // getDeclaredMethod only sees methods declared on the ad's own class, not
                // inherited ones. If the method is absent, the NoSuchMethodException is caught and
                // printed and the listener is simply not passed on.
                Method method = currentAd.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}) , IHNAdFeedAdDataListener.class);
                if (method != null) {
                    method.invoke(currentAd , feedListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置广告可见性
     *
     * @param visible true，广告可见
     */
    public void setAdVisible(boolean visible) {
        refreshCurrentAd();
        if (currentAd != null) {
            try {
                // Feed and banner ads are told the scenario name from the cached item for the
                // current placement before their visibility changes.
                if (adType == HNAdType.FEED || adType == HNAdType.BANNER) {
                    EncodedItem item = AdCache.getItem(placementId);
                    if (item != null) {
                        currentAd.entryAdScenario(item.getName());
                    }
                }
                currentAd.setVisibility(visible);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 当前广告为空，或未就绪且有缓存时，改用缓存中已就绪的广告
     */
    private void refreshCurrentAd() {
        IHNAd tmpAd = null;
        // Looks in the cache when there is no ad, or when the current ad is not ready and the
        // cache is not empty. The swap happens only if the cached ad is itself ready.
        if (currentAd == null || (currentAd != null && !currentAd.isReady() && cachedAds.size() > 0)) {
            tmpAd = findCachedAd(placementId);
        }
        if (tmpAd != null && tmpAd.isReady()) {
            currentAd = tmpAd;
        }
    }

    /**
     * 告知广告当前的广告场景
     */
    public void entryScenario(String scenario) {
        refreshCurrentAd();
        if (currentAd != null) {
            try {
                Class<? extends IHNAd> clazz = currentAd.getClass();
                // Reflection only confirms that the concrete class declares the method; the call
                // itself goes through the interface, and a missing method ends in the catch.
                Method method = clazz.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}) , String.class);
                if (method != null) {
                    currentAd.entryAdScenario(scenario);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 检查请求广告参数
     */
    private boolean checkRequest(String position) {
        // Checks run in this order: network (114), empty position (105), null ad type (105). The
        // first failure is reported and stops the rest.
        if (!Ut.isNetConnect(activity)) {
            if (adListener != null) {
                adListener.onAdFailed(new HNAdError(114, Ut.deCode(StringDecoder.decode(new byte[]{}, new byte[]{}))));
            }
            return false;
        }

        if (Ut.isStringEmpty(position)) {
            if (adListener != null) {
                adListener.onAdFailed(new HNAdError(105, Ut.deCode(StringDecoder.decode(new byte[]{}, new byte[]{}))));
            }
            return false;
        }
        if (adType == null) {
            if (adListener != null) {
                adListener.onAdFailed(new HNAdError(105, Ut.deCode(StringDecoder.decode(new byte[]{}, new byte[]{}))));
            }
            return false;
        }
        return true;
    }

    /**
     * 结果回调处理。此API用来根据广告请求返回结果处理广告
     */
    public void handleResult(com.hn.cc.union.AdResponse response, String requestid, String position, int action, Map<String, String> params) {
        handleResultWithScene(response,requestid,position,action,params,null);
    }
    public void handleResultWithScene(com.hn.cc.union.AdResponse response, String requestid, String position, int action, Map<String, String> params,String sceneId) {
        try {
            if (response != null) {
                // Assumes the response always has extras; adReady is overwritten on every
                // response, including for non-reward types.
                adReady = response.getExtras().getRewardVideoNoSee();
                // Reward no-see path, where no ad SDK is called and callbacks are made up here.
                // SHOW and LOAD_AND_SHOW call onAdDismissed then onAdReward, LOAD calls only
                // onAdReady, and any other action calls nothing.
                if (HNAdType.REWARDVIDEO.getAdType().equals(adType.getAdType()) && adReady) {
                    Ut.logI(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (adListener == null) {
                        Ut.logI(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }
                    if (action == ACTION_SHOW) {
                        adListener.onAdDismissed();
                    } else if (action==ACTION_LOAD) {
                        adListener.onAdReady();
                        return;
                    } else if(action==ACTION_LOAD_AND_SHOW){
                        adListener.onAdDismissed();
                    } else {
                        return;
                    }
                    adListener.onAdReward();
                    return;
                }

                // Item for this position, stored by AdCache.putGroup in handleLoadedWithScene; it
                // supplies the ad class and the ad id.
                EncodedItem item = AdCache.getItem(position);
                if (item != null && !Ut.isStringEmpty(item.getClassName())) {
                    // Fails with 102 and the class name when the entry for that class is not
                    // ready, before any ad object is created.
                    boolean isClassExist = HNAdEntryMgr.isEntryReady(item.getClassName());
                    if (!isClassExist) {
                        if (adListener != null) {
                            adListener.onAdFailed(new HNAdError(102, item.getClassName() + Ut.deCode(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                        }
                        return;
                    }
                    String cls = item.getClassName();
                    adId = item.getName();
                    JSONObject data = new JSONObject();
                    // Reuses currentAd only if its runtime class is exactly the one AdFactory maps
                    // to this class and type; otherwise a new instance replaces it.
                    if (currentAd == null || !currentAd.getClass().getName().equals(AdFactory.getAdClassName(cls, adType))) {
                        currentAd = AdFactory.createAd(activity, cls, adType);
                    }
                    try {
                        // If the decoded value is not valid JSON, data stays an empty object and
                        // the ad is still shown or loaded.
                        data = new JSONObject(item.getDecodedValue());
                        Ut.logD(StringDecoder.decode(new byte[]{}, new byte[]{}) + cls + StringDecoder.decode(new byte[]{}, new byte[]{}) + adType.getAdType() + StringDecoder.decode(new byte[]{}, new byte[]{}) + position + StringDecoder.decode(new byte[]{}, new byte[]{}) + adId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The shared entry class name and the optional scene id are added to the ad's
                    // config JSON under fixed keys.
                    String adClsName = getEntryClassName();
                    if (!Ut.isStringEmpty(adClsName)) {
                        data.put(Ut.ENTRY_CLS_NAME_KEY, adClsName);
                    }

                    if (!TextUtils.isEmpty(sceneId)) {
                        data.put(Ut.SCENE_ID_KEY, sceneId);
                    }

                    // Passes the stored feed listener to the ad again, because currentAd may have
                    // just been replaced by a new instance.
                    if (feedListener != null && adType == HNAdType.FEED) {
                        setFeedListener(feedListener);
                    }
                    if (eventHook == null) {
                        eventHook = new EventHook(activity, adType, position, response, adListener, this, action, params, adId);
                    }
                    // Show and load take the EventHook as listener, so ad events go through it
                    // rather than straight to adListener.
                    if (action == ACTION_SHOW) {
                        Ut.logI(Ut.deCode(StringDecoder.decode(new byte[]{}, new byte[]{})) + cls + Ut.deCode(StringDecoder.decode(new byte[]{}, new byte[]{})) + adType.getAdType() + Ut.deCode(StringDecoder.decode(new byte[]{}, new byte[]{})) + adId);
                        currentAd.show(activity, container, adId, data, eventHook);
                    } else if (action == ACTION_LOAD) {
                        Ut.logI(Ut.deCode(StringDecoder.decode(new byte[]{}, new byte[]{})) + cls + Ut.deCode(StringDecoder.decode(new byte[]{}, new byte[]{})) + adType.getAdType() + Ut.deCode(StringDecoder.decode(new byte[]{}, new byte[]{})) + adId);
                        currentAd.load(activity, container, adId, data, eventHook);

                    }else if(action==ACTION_LOAD_AND_SHOW){
                        Ut.logI(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // Load-and-show is only possible for ads that implement IHNAdSync; others
                        // fail with 109.
                        if(currentAd instanceof IHNAdSync){
                            Ut.logI(StringDecoder.decode(new byte[]{}, new byte[]{})+cls+Ut.deCode(StringDecoder.decode(new byte[]{}, new byte[]{}))+adType.getAdType()+Ut.deCode(StringDecoder.decode(new byte[]{}, new byte[]{}))+adId);
                            ((IHNAdSync)currentAd).loadAndShow(activity, container, adId, data, eventHook,params);
                        }else{
                            if (adListener != null) {
                                adListener.onAdFailed(new HNAdError(109, Ut.deCode(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                            }
                        }

                    }else {
                        Ut.logI(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                } else {
                    // No cached item, or an item without a class name, fails with 109 and the
                    // request id.
                    if (adListener != null) {
                        adListener.onAdFailed(new HNAdError(109, Ut.deCode(StringDecoder.decode(new byte[]{}, new byte[]{})) + requestid));
                    }
                }
            } else if (adListener != null) {
                adListener.onAdFailed(new HNAdError(109, Ut.deCode(StringDecoder.decode(new byte[]{}, new byte[]{})) + requestid));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (adListener != null) {
                adListener.onAdFailed(new HNAdError(109, Ut.deCode(StringDecoder.decode(new byte[]{}, new byte[]{})) + e.getMessage()));
            }
        }
    }

    /**
     * 根据广告配置项加载，或加载并展示广告，回调到指定的监听器
     */
    public void dispatchAd(EncodedItem item, String position, int action, Map<String, String> params, IHNAdListener adListener) {
        // Unlike handleResultWithScene, the given listener goes straight to the ad with no
        // EventHook, and a missing entry class is only logged. A ready ad is not loaded again, and
        // SHOW only loads.
        try{
            if (item != null && !Ut.isStringEmpty(item.getClassName())) {
                boolean isClassExist = HNAdEntryMgr.isEntryReady(item.getClassName());
                if (!isClassExist) {
                    Ut.logD(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
                String className = item.getClassName();
                adId = item.getName();
                JSONObject data = new JSONObject();
                String key = position + StringDecoder.decode(new byte[]{}, new byte[]{}) + adId;
                // Video types first take the shared cached ad under position plus separator plus
                // ad id; if none exists, a new one is created below.
                if(adType==HNAdType.REWARDVIDEO||adType==HNAdType.FULLVIDEO){
                    currentAd = cachedAds.get(key);
                }
                if (currentAd == null || !currentAd.getClass().getName().equals(AdFactory.getAdClassName(className, adType))) {
                    currentAd = AdFactory.createAd(activity, className, adType);
                }
                try {
                    data = new JSONObject(item.getDecodedValue());
                    Ut.logD(StringDecoder.decode(new byte[]{}, new byte[]{}) + className + StringDecoder.decode(new byte[]{}, new byte[]{}) + adType.getAdType() + StringDecoder.decode(new byte[]{}, new byte[]{}) + position + StringDecoder.decode(new byte[]{}, new byte[]{}) + adId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String adClsName = getEntryClassName();
                if (!Ut.isStringEmpty(adClsName)) {
                    data.put(Ut.ENTRY_CLS_NAME_KEY, adClsName);
                }
                if (feedListener != null && adType == HNAdType.FEED) {
                    setFeedListener(feedListener);
                }
                // A ready ad needs no load; its key is removed from pendingAdKeys and nothing is
                // called on the listener.
                if(currentAd.isReady()){
                    Ut.logI(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    pendingAdKeys.remove(key);
                    return;
                }
                // SHOW is treated as a load here; showing is left to the caller.
                if (action == ACTION_SHOW || action == ACTION_LOAD) {
                    Ut.logI(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    currentAd.load(activity, container, adId, data, adListener);
                } else if(action==ACTION_LOAD_AND_SHOW){
                    Ut.logI(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if(currentAd instanceof IHNAdSync){
                        Ut.logI(StringDecoder.decode(new byte[]{}, new byte[]{})+className+Ut.deCode(StringDecoder.decode(new byte[]{}, new byte[]{}))+adType.getAdType()+Ut.deCode(StringDecoder.decode(new byte[]{}, new byte[]{}))+adId);
                        ((IHNAdSync)currentAd).loadAndShow(activity, container, adId, data, adListener,params);
                    }
                }else {
                    Ut.logI(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void handleLoaded(AdRequestResult res, String placementId, int action, Map<String, String> params) {
        handleLoadedWithScene(res,placementId,action,params, null);
    }
    private void handleLoadedWithScene(AdRequestResult res, String placementId, int action, Map<String, String> params, String sceneId) {
        if (res != null) {
            // Both caches are updated before handling, so handleResultWithScene finds the item
            // through AdCache and later cached shows find this result.
            resultCache.put(placementId, res);
            com.hn.cc.union.AdResponse response = res.getResponse();
            AdCache.putGroup(placementId, response);
            handleResultWithScene(response, res.getRequestId(), placementId, action, params,sceneId);
        } else {
            if (adListener != null) {
                // Error 108 means the request produced no result object.
                adListener.onAdFailed(new HNAdError(108, Ut.deCode(StringDecoder.decode(new byte[]{}, new byte[]{}))));
            }
        }
    }

    public String getEntryClassName() {
        return entryClassName;
    }

    /**
     * Empty names are ignored, so an existing value can never be cleared through this setter.
     */
    public void setEntryClassName(String className) {
        if (!Ut.isStringEmpty(className)) {
            this.entryClassName = className;
        }
    }

    public Class<?> getEntryClass() {
        String clsName = getEntryClassName();
        if (!Ut.isStringEmpty(clsName)) {
            // Loads the class through the Activity's class loader; returns null when no entry
            // class name is set.
            ClassLoader classLoader = activity.getClassLoader();
            Class<?> cls = Ut.getCls(classLoader, clsName);
            return cls;
        }
        return null;
    }

    private AdSpec buildRequestParams(String placementId) {

        // Request spec carries the ad type code, the placement and the entry info list from
        // HNAdEntryMgr.
        AdSpec params = new AdSpec();
        params.setAdType(adType.getAdType());
        params.setPlacementId(placementId);
        params.setEntryInfoList(HNAdEntryMgr.getEntryInfoList());
        return params;
    }

    public HNAdType getAdType() {
        return adType;
    }

    private String resolvePosition(String position) {
        return AdSdkSession.getInstance().resolvePosition(position);
    }

    /**
     * 按广告类型和屏幕方向取得代码位
     *
     * @param hnAdType 广告类型. {@link HNAdType}
     * @return 具体的代码位字符串
     */
    private String getAdTypeKey(HNAdType hnAdType) {
        // Types not listed in the switch keep this initial value.
        String ret = StringDecoder.decode(new byte[]{}, new byte[]{});
        switch (hnAdType) {
            case REWARDVIDEO:
                // Each case picks the landscape or portrait id from the current orientation; a
                // reward video in landscape uses rewardVideoLandscapeId.
                ret = Ut.isScreenOriatationLandscape(activity) ? AppConfig.rewardVideoLandscapeId : AppConfig.rewardVideoPortraitId;
                break;
            case FULLVIDEO:
                ret = Ut.isScreenOriatationLandscape(activity) ? AppConfig.fullVideoLandscapeId : AppConfig.fullVideoPortraitId;
                break;
            case INTERSTITIAL:
                ret = Ut.isScreenOriatationLandscape(activity) ? AppConfig.interstitialLandscapeId : AppConfig.interstitialPortraitId;
                break;
            case SPLASH:
                ret = Ut.isScreenOriatationLandscape(activity) ? AppConfig.splashLandscapeId : AppConfig.splashPortraitId;
                break;
            case BANNER:
                ret = Ut.isScreenOriatationLandscape(activity) ? AppConfig.bannerLandscapeId : AppConfig.bannerPortraitId;
                break;
            case FEED:
                ret = Ut.isScreenOriatationLandscape(activity) ? AppConfig.feedLandscapeId : AppConfig.feedPortraitId;
                break;
        }
        return ret;
    }

    /**
     * Unlike requestAdWithAutoLoad, this path is not throttled and does not update lastRequestTime
     * or the placementId field.
     */
    public void loadAndShowAd(final String placementId , final Map<String , String> params) {
        if (!checkRequest(placementId)) {
            return;
        }
        AdRequester.request(activity, buildRequestParams(placementId),
                new AdRequestCallback<AdRequestResult>() {
                    @Override
                    public void onResult(AdRequestResult result) {
                        handleLoaded(result, placementId, ACTION_LOAD_AND_SHOW,params);
                    }
                });
    }

    /**
     * 加载并展示广告带权限请求
     */
    public void loadAndShowAdWithPermission(final String position, final Map<String, String> params) {
        HNAdEntry.requestPermission(activity, new PermissionTool.OnApplyPermissionListener() {
            @Override
            public void onPermissionReqSuccess() {
                loadAndShowAd(isAdClassAvailable() ? getAdTypeKey(adType) : resolvePosition(position), params);
            }

            @Override
            public void onPermissionReqFail() {
                if (adListener != null) {
                    adListener.onAdFailed(new HNAdError(103, Ut.deCode(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                }
            }
        });
    }

    /**
     * 判断指定的类是否存在
     * @return true可用
     */
    private boolean isAdClassAvailable() {
        try {
            // Probes for a class by name; any exception from the lookup means it is unavailable,
            // which makes the permission wrappers resolve the placement through the session
            // instead.
            Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Ut.logD(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Static maps shared by every controller. cachedAds maps a key built from placement and ad id
     * to an ad, and is read by dispatchAd, findCachedAd and refreshCurrentAd.
     */
    public static Map<String, IHNAd> cachedAds = new HashMap<String, IHNAd>();
    /**
     * Keys scanned by findCachedAd with substring matching; a key must be here and in cachedAds
     * for the ad to be found.
     */
    public static Set<String> cachedAdKeys = new HashSet<String>();
    public static Map<String, IHNAd> pendingAds = new HashMap<String, IHNAd>();
    /**
     * dispatchAd removes a key from here once the ad under that key is already ready.
     */
    public static Set<String> pendingAdKeys = new HashSet<String>();
}
