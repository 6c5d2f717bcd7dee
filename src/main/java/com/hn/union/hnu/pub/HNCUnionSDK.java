/*
 * A static facade that splits each host call between HNAdEntry, the ad side, and UnionBridge,
 * which receives the login, payment, statistics and store calls; HNToolsEntry is reached only for
 * custom data. No state is held here, so each method simply routes its arguments. Methods that
 * serve both sides call HNAdEntry first and UnionBridge second, so the ad layer sees every
 * application or Activity event before the bridge does. Quitting is the one composed flow: an exit
 * ad is shown, and the bridge's quit runs from either of its callbacks.
 */
package com.hn.union.hnu.pub;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.hn.cc.union.StringDecoder;
import com.hn.cc.union.UnionBridge;
import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.api.HNAdEntry;
import com.hn.union.ad.sdk.api.HNToolsEntry;
import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.ad.sdk.platform.IHNExitAdListener;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNEPayResultListener;
import com.hn.union.hnu.spg.intface.IHNExchangeResultListener;
import com.hn.union.hnu.spg.intface.IHNProductListResultListener;
import com.hn.union.hnu.spg.intface.IHNQuerySubsResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.intface.IMissingRewardResultListener;
import com.hn.union.hnu.spg.intface.ITargetDelegate;
import com.hn.union.hnu.spg.model.PayInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * <p>@Description: SDK API Instance</>
 */
public class HNCUnionSDK {

    /**
     * Decoded once when the class is initialized and shared as a public constant.
     */
    public static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Initializes the ad side before the bridge; both receive the same Application.
     */
    public static void onApplicationCreate(Application application) {
        HNAdEntry.onApplicationCreate(application);
        UnionBridge.onApplicationCreate(application);
    }

    public static void onMainActivityCreate(Activity activity) {
        // Logs a decoded tag and message before the Activity is handed to either side.
        Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        HNAdEntry.onActivityCreate(activity);
        UnionBridge.onMainActivityCreate(activity);
    }

    /**
     * 生命周期
     */
    public static void attachBaseContext(Application application) {
        // Uses the same ad-then-bridge order as creation; on the bridge side the method is called
        // attachApplication.
        HNAdEntry.attachBaseContext(application);
        UnionBridge.attachApplication(application);
    }

    public static ITargetDelegate getPayAgentTarget() {
        // Returns whatever delegate the bridge holds; nothing is created here.
        return UnionBridge.getDelegate();
    }


    //--------------------------------------BASE-------------------------------------------------------------------//
    /**
     * 登录接口
     *    * <p>
     *    * 玩家登录
     */
    public static void login(Activity activity, IHNELoginResultListener listener) {
        // Login goes only to the bridge, and the result arrives through the listener rather than
        // as a return value.
        UnionBridge.login(activity, listener);
    }
    public static String getChannelId() {
        // The channel id comes from the ad side, not the bridge.
        return HNAdEntry.getChannelId();
    }

    public static void showClDialog() {
        // Routes only to the bridge's initSdk; the ad side is not involved.
        UnionBridge.initSdk();
    }

    /**
     * 检查遗漏的订单
     *
     * @param listener 结果回调
     */
    public static void checkMissingOrders(Activity activity, IMissingRewardResultListener listener) {
        // The outcome is delivered to the listener, and nothing is returned.
        UnionBridge.checkMissingOrders(activity, listener);
    }

    public static void setPersonalRecommend(boolean allow) {
        // Affects only the ad side; the bridge receives no copy of the flag from here.
        HNAdEntry.setPersonalRecommend(allow);
    }
    //--------------------------------------BASE-------------------------------------------------------------------//

    //--------------------------------------STAT-------------------------------------------------------------------//

    /**
     * 活动日志接口
     * 用于活动日志记录
     *
     * @param activityName 活动名称
     */
    public static void startLevel(String activityName) {
        // Level start, finish and fail each map one-to-one onto a bridge call and carry only the
        // name string.
        UnionBridge.startLevel(activityName);
    }

    /**
     * 活动日志接口
     * 用于活动日志记录
     *
     * @param activityName 活动名称
     */
    public static void finishLevel(String activityName) {
        UnionBridge.finishLevel(activityName);
    }

    /**
     * 活动日志接口
     * 用于活动日志记录
     *
     * @param activityName 活动名称
     */
    public static void failLevel(String activityName) {
        UnionBridge.failLevel(activityName);
    }


    /**
     * 用户自定义数据采集
     * 用户自定义数据上报
     *
     * @param eventID 事件id
     */
    public static void onEvent(Context context, String eventID) {
        // The four onEvent variants choose a bridge method by payload: none here, a Map, a Map
        // plus an int, or a JSONObject.
        UnionBridge.reportEvent(context, eventID);
    }


    /**
     * 用户自定义数据采集
     * 用户自定义数据上报
     *
     * @param eventID   事件id
     * @param jsonParam 用户自定义上报信息
     */
    public static void onEventObject(Context context, String eventID, Map jsonParam) {
        UnionBridge.reportEventWithMap(context, eventID, jsonParam);
    }

    /**
     * 用户自定义数据采集
     * 用户自定义数据上报
     *
     * @param eventID      事件id
     * @param jsonParam    用户自定义上报信息
     * @param accumulators accumulators
     */
    public static void onEventValue(Context context, String eventID, Map jsonParam, int accumulators) {
        // accumulators passes straight through as the last argument.
        UnionBridge.reportEventWithCode(context, eventID, jsonParam, accumulators);
    }

    /**
     * 用户自定义数据采集
     * 用户自定义数据上报
     *
     * @param eventID   事件id
     * @param jsonParam 用户自定义上报信息
     */
    public static void onEventPoint(Context context, String eventID, JSONObject jsonParam) {
        UnionBridge.reportEventWithJson(context, eventID, jsonParam);
    }


    /**
     * 支付行为
     * 用户支付行为上报
     *
     * @param currencyType 购买使用的货币类型
     * @param cash         现金额度
     * @param source       现金支付来源
     * @param coin         充值的游戏币数量
     * @param type         支付类型
     * @param orderId      交易单的ID
     * @param item         购买道具
     * @param amount       购买道具数量
     */
    public static void onEventPurchase(Context context, String currencyType, String cash, String source, String coin,
                                       int type, String orderId, String item, boolean pubProps, int amount) {
        // All ten arguments go through in the same order, including pubProps, which the Javadoc
        // above does not list.
        UnionBridge.reportPayment(context, currencyType, cash, source, coin, type,
                orderId, item, pubProps, amount);
    }

    /**
     * 领取奖励
     *
     * @param exchangeCode 兑换码
     * @param listener     兑换回调
     */
    public static void exchangeReward(Activity activity, String exchangeCode, IHNExchangeResultListener listener) {
        // The code and listener go to the bridge unchanged, and the result comes back through the
        // listener.
        UnionBridge.exchange(activity, exchangeCode, listener);
    }

    public static void setGameInfo(JSONObject json) {
        // Game info goes to the ad side, whereas getCustomParams below reads from the bridge.
        HNAdEntry.setGameInfo(json);
    }

    ;

    //--------------------------------------STAT-------------------------------------------------------------------//

    //--------------------------------------AD-------------------------------------------------------------------//
    public static JSONObject getCustomParams() {
        // Returns the bridge's device-info object directly, without merging anything from the ad
        // side.
        return UnionBridge.getDeviceInfo();
    }

    ;

    public static void clickGameView(int adType) {
        // Game-view clicks go only to the bridge, even though the argument is an ad type; the ad
        // side gets no call.
        UnionBridge.clickGameView(adType);
    }

    //--------------------------------------AD-------------------------------------------------------------------//

    //--------------------------------------SPG-------------------------------------------------------------------//
    public static void onRequestPermissionsResult(Activity activity, final int requestCode, String[] permissions, int[] grantResults) {
        // Both sides receive the identical request code and arrays, ad side first.
        HNAdEntry.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        UnionBridge.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static void requestCustomData(Activity activity, final IHNCustomListener customListener) {
        // This is the only call into HNToolsEntry; the listener is passed as given.
        HNToolsEntry.requestCustomEvents(activity, customListener);
    }

    public static boolean isShowBlock() {
        // Returns the bridge's initialization state unchanged.
        return UnionBridge.isInitialized();
    }

    public static void onApplicationLowMemory(Context context) {
        // The application-level events here and below go to both sides, and the bridge uses its
        // own method names for them.
        HNAdEntry.onApplicationLowMemory(context);
        UnionBridge.onLowMemory(context);
    }

    public static void onApplicationConfigurationChanged(Context context, Configuration newConfig) {
        HNAdEntry.onApplicationConfigurationChanged(context, newConfig);
        UnionBridge.onAppConfigChanged(context, newConfig);
    }

    public static void onApplicationTerminate(Context context) {
        HNAdEntry.onApplicationTerminate(context);
        UnionBridge.onTerminate(context);
    }

    /**
     * Each Activity lifecycle hook from here to onActivityResult forwards the same Activity, and
     * any extra arguments, to both sides in ad-then-bridge order.
     */
    public static void onStart(Activity activity) {
        HNAdEntry.onStart(activity);
        UnionBridge.onStart(activity);
    }
    public static void onStop(Activity activity) {
        HNAdEntry.onStop(activity);
        UnionBridge.onStop(activity);
    }

    public static void onPause(Activity activity) {
        HNAdEntry.onPause(activity);
        // The bridge's pause hook is named onActivityPause, unlike the plain onPause used on the
        // ad side.
        UnionBridge.onActivityPause(activity);
    }

    public static void onResume(Activity activity) {
        HNAdEntry.onResume(activity);
        UnionBridge.onResume(activity);
    }

    public static void onRestart(Activity activity) {
        HNAdEntry.onRestart(activity);
        UnionBridge.onRestart(activity);
    }

    public static void onConfigurationChanged(Activity activity, Configuration configuration) {
        HNAdEntry.onConfigurationChanged(activity, configuration);
        UnionBridge.onActivityConfigChanged(activity, configuration);
    }

    public static void onDestroy(Activity activity) {
        HNAdEntry.onDestroy(activity);
        UnionBridge.onActivityDestroy(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        HNAdEntry.onNewIntent(activity, intent);
        UnionBridge.onNewIntent(activity, intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        HNAdEntry.onActivityResult(activity, requestCode, resultCode, data);
        // The request and result codes and the data Intent reach both sides unchanged, ad side
        // first.
        UnionBridge.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 退出
     */
    public static void quit(final Activity activity, final IHNQuitResultListener listener) {

        // Logs a decoded message before the exit ad is requested.
        Ut.logI(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The exit ad runs first. Success and failure both continue to the bridge's quit with the
        // same Activity and listener, so a failed ad does not prevent quitting.
        HNAdEntry.showExitAd(new IHNExitAdListener() {
            @Override
            public void onSuccess() {
                UnionBridge.quit(activity, listener);
            }

            @Override
            public void onFail() {
                UnionBridge.quit(activity, listener);
            }
        });
    }
    /**
     * 消耗型--商品列表
     */
    public static void obtainProductInfoList(Activity activity, IHNProductListResultListener listener) {
        // The product list is delivered through the listener and not returned.
        UnionBridge.queryProducts(activity, listener);
    }
    /**
     * 消耗型--商品支付接口
     */
    public static void pay(final Activity activity, PayInfo payInfo, IHNEPayResultListener listener) {
        // The PayInfo object is handed to the bridge as given; the payment result comes back
        // through the listener.
        UnionBridge.pay(activity, payInfo, listener);
    }

    /**
     * 可订阅商品订阅记录
     */
    public static void querySubscriptionRecords(Activity activity, IHNQuerySubsResultListener listener) {
        // Subscription records and current subscription status share the same listener type, so a
        // single listener implementation can serve both queries.
        UnionBridge.querySubscriptionRecords(activity, listener);
    }

    /**
     * 可订阅商品，查询当前订阅状态
     */
    public static void querySubscriptionStatus(Activity activity, IHNQuerySubsResultListener listener) {
        UnionBridge.querySubscriptionStatus(activity, listener);
    }

    public static void reportUserGameInfoData(Activity activity, Map map) {
        // The raw Map is passed through without any checking or copying here.
        UnionBridge.reportUserGameInfo(activity, map);
    }

    public static void jumpToComment(Activity activity) {
        // Only the bridge is called; the Activity is passed as given.
        UnionBridge.jumpToComment(activity);
    }

    public static void jumpSpecialArea(Activity activity) {
        UnionBridge.jumpSpecialArea(activity);
    }
}
