/*
 * Connects the Xiaomi mediation ad SDK to the host framework. The constructor registers the
 * instance with Ut, and onApplicationCreate checks the init parameters, requests key control and
 * loads the personal-recommend setting. initMiSdk starts MiMoNewSdk on first demand and succeeds
 * at most once. Init state, appId, debug mode and the WebView are static, so all instances share
 * them. While fixEnable is set, each resume starts a one-second WebView timer loop that runs
 * through the main-thread handler.
 */
package com.hn.union.miad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.BaseEntry;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAd;
import com.hn.union.ad.sdk.platform.IHNSub;
import com.hn.union.ad.sdk.platform.InitListener;
import com.hn.union.hnu.spg.intface.IHNKeyControlResultListener;
import com.hn.union.hnu.spg.tool.KeyControlTool;
import com.oct.ytr.xs.cl.config.PermissionConfig;
import com.xi.lang.State;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Entry extends BaseEntry implements IHNSub
{
    public static boolean fixEnable = false;
    private static String appId;
    private static WebView webView;
    private static final int WHAT_WEBVIEW_RESUME = 1023;
    private static boolean debugMode = false;
    private static final String KEY_HENV = "henv";
    public static boolean showEnabled = true;
    private static boolean personalRecommend = true;
    /**
     * Runs on the main looper. Each WHAT_WEBVIEW_RESUME message schedules the next round, and
     * together with scheduleWebViewResume this forms a loop that stops once fixEnable is false or
     * mContext is null.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_WEBVIEW_RESUME){
                scheduleWebViewResume(mContext);
            }
        }
    };
    private static Map<String, IHNAd> cachedSplashAds = new HashMap<>();
    private static Map<String, IHNAd> cachedInterstitialAds = new HashMap<>();
    private static Map<String, IHNAd> cachedRewardAds = new HashMap<>();
    private static Map<String, IHNAd> cachedBannerAds = new HashMap<>();
    private static Map<String, IHNAd> cachedFullVideoAds = new HashMap<>();
    /**
     * initializing and initialized together guard initMiSdk: at most one MiMoNewSdk.init call runs
     * at a time, and after a success later calls are answered at once.
     */
    private static boolean initializing = false;
    private static boolean initialized = false;
    /**
     * Holds the callbacks waiting on the running init; the list is emptied when that init succeeds
     * or fails.
     */
    private static ArrayList<SdkCallback> pendingCallbacks = new ArrayList<>();


    public Entry() {
        this.sdkNm = "miad";
        // This version string is repeated as a literal in fetchKeyControl to build the sdkId, so
        // the two must change together.
        this.sdkVer = "1.9.1.alpha";
        this.sdkPermission = PermissionConfig.PERMISSIONS;
        Ut.addSub(this);
    }

    @Override
    public void attachBaseContext(Context context, JSONObject initParams, InitListener initListener)
    {
        super.attachBaseContext(context, initParams, initListener);
    }


    @Override
    public void onActivityCreate(final Activity activity) {
    }


    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onApplicationConfigurationChanged(Context context, Configuration configuration)
    {

    }

    @Override
    public void onApplicationCreate() {
        // Fails with code 112 and stops when Ut.getCls returns null, before any parameter is read.
        if (Ut.getCls(mContext.getClassLoader(), "") == null){
            if (mInitListener != null){
                mInitListener.onFail(new HNAdError(112, sdkNm + ":" + sdkVer + ""));
            }
            return;
        }
        appId = mInitParams.optString("appId");
        Ut.logD("mi appId == " + appId);

        // An empty appId fails with code 111. initMiSdk relies on the appId set here.
        if (Ut.isStringEmpty(appId)) {
            if (mInitListener != null){
                mInitListener.onFail(new HNAdError(111, sdkNm + ":" + sdkVer + ""));
            }
            return;
        }

        fixEnable = mInitParams.optBoolean("fixEnable", false);
        // debugMode changes only when isDebug is present, and it feeds builder.setDebug in
        // initMiSdk.
        if (mInitParams.has("isDebug"))
            debugMode = mInitParams.optBoolean("isDebug", false);

        fetchKeyControl();
        // Success is reported before the personal-recommend flag is loaded and before key control
        // answers.
        if (mInitListener != null)
            mInitListener.onSuccess();
        //获取个性化广告推荐状态
        int flag = 1;

        // The default "true" leaves recommendation on when nothing is stored. parseBoolean turns
        // any text other than "true", ignoring case, into false, and empty text keeps the current
        // value.
        String tmp = Ut.getStringParam(mContext, "mi_data", "mi_key", "true", flag);
        if (!TextUtils.isEmpty(tmp)) {
            personalRecommend = Boolean.parseBoolean(tmp);
        }
        Ut.logI("mi ad personal recommend flag:" + personalRecommend);
        // Records the class and method pair naming setCanPersonalRecommend. Next to it goes the
        // pa_lists entry: a label, the id adpr and the current flag, e.g. ending "&adpr&false".
        Ut.setStringParam(mContext, "pa_data", "", "com.hn.union.miad.Entry|setCanPersonalRecommend", flag);
        Ut.setStringParam(mContext, "pa_data", "pa_lists", "\u4e2a\u6027\u5316\u5e7f\u544a\u63a8\u9001&adpr&" + personalRecommend, flag);

    }


    // While fixEnable is set, resumes the shared WebView's timers every second.
    private void scheduleWebViewResume(Context ac) {
        // A null context or a cleared fixEnable ends the loop. The WebView is built once from the
        // application context and then reused.
        if (fixEnable && ac != null){
            if (webView == null)
                webView = new WebView(ac.getApplicationContext());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (webView != null){
                        webView.resumeTimers();

                    }
                    // Sending the message instead of rescheduling here hands the next round to
                    // handleMessage, which passes mContext.
                    handler.sendEmptyMessage(WHAT_WEBVIEW_RESUME);
                }
            }, 1000);
        }
    }



    @Override
    public void onApplicationLowMemory(Context context)
    {

    }



    @Override
    public void onApplicationTerminate(Context context)
    {

    }


    @Override
    public void onNotification(int type, int row, JSONObject data) {
        // A missing henv key counts as true and changes nothing. Only false turns showEnabled off,
        // and nothing here turns it back on.
        if(!data.optBoolean(KEY_HENV, true)){
            Entry.showEnabled = false;
            Ut.logD("cshow.sp...");
        }
    }


    private void fetchKeyControl() {
        ArrayList<String> keys = new ArrayList<>();
        keys.add("");

        Map<String, String> params = new HashMap<>();
        // Dots become @, so sdkId is "miad_1@9@1@alpha".
        params.put("sdkId", "miad_" + "1.9.1.alpha".replaceAll("\\.", "@"));
        KeyControlTool.keyControl(mContext, keys, params, new IHNKeyControlResultListener() {
            @Override
            public void onFailure(String s) {
                Ut.logI("" + s);
            }

            @Override
            public void onSuccess(JSONObject object) {
                Ut.logI("" + object);
                // State.init(true) runs only when the response holds true for the looked-up key. A
                // failure is only logged.
                if (object.optBoolean("")) {
                    State.init(true);
                }
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // When fixEnable is on, each resume starts the WebView timer loop.
        scheduleWebViewResume(activity);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void setPersonalRecommend(boolean enable) {
        setCanPersonalRecommend(mContext, enable);
    }

    // The personal-recommend switch registered under "pa_data" by onApplicationCreate.
    public static void setCanPersonalRecommend(Context context, boolean enable) {
        // Updates the in-memory flag and persists it under mi_data/mi_key, which
        // onApplicationCreate reads at the next start, then refreshes the pa_lists entry.
        personalRecommend = enable;
        Ut.setStringParam(context, "mi_data", "mi_key", String.valueOf(enable), 1);
        Ut.setStringParam(context, "pa_data", "pa_lists", "\u4e2a\u6027\u5316\u5e7f\u544a\u63a8\u9001&adpr&" + enable, 1);
    }





    static void initMiSdk(final Activity ac, final SdkCallback callback){
        // With a null activity or callback, only an error is logged and no callback runs.
        if (ac == null || callback == null) {
            Ut.logE("ac is nil.-" + ac + " -- " + callback);
            return;
        }
        if (ac == null && callback != null){
            callback.onFailure("ac is nil.");
            return;
        }


        // After a successful init the callback is answered at once, without touching the SDK.
        if (initialized) {
            if (callback != null)
                callback.onSuccess();
            return;
        }

        // The callback is queued before the initializing check, so a caller arriving mid-init is
        // answered when the running init ends.
        pendingCallbacks.add(callback);
        if (initializing) {
            return;
        }
        initializing = true;
        MIMOAdSdkConfig.Builder builder = new MIMOAdSdkConfig.Builder();
        builder.setDebug(debugMode);

        Ut.logD("appId:" + appId);
        MiMoNewSdk.init(ac.getApplication(), appId, Ut.getAppName(ac), builder.build(), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                initializing = false;
                // initialized is set before the callbacks run, so a callback that calls initMiSdk
                // again is answered at once and never adds to the list being looped over.
                initialized = true;
                Ut.logI("mi init success");
                if (pendingCallbacks != null && pendingCallbacks.size() > 0) {
                    for (SdkCallback cb : pendingCallbacks) {
                        cb.onSuccess();
                    }
                    pendingCallbacks.clear();
                }else if (callback != null)
                {
                    callback.onSuccess();
                }
            }
            @Override
            public void onFailed(int code) {
                initializing = false;
                initialized = false;
                Ut.logI("mi init failed : " + code);
                // The copy lets a callback that retries initMiSdk queue into the cleared list and
                // start a new init, because initializing is already false.
                ArrayList<SdkCallback> waiting = new ArrayList<>(pendingCallbacks);
                pendingCallbacks.clear();
                for (SdkCallback cb : waiting) {
                    cb.onFailure("mi init failed : " + code);
                }
            }
        });
    }

    /**
     * Carries the result of initMiSdk: when the running init ends, each queued callback gets
     * either onSuccess or onFailure with a message holding the failure code.
     */
    interface SdkCallback{
        void onSuccess();
        void onFailure(String errorMsg);
    }
}
