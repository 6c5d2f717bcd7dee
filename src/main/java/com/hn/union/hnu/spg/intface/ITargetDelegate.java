/*
 * The contract a channel SDK delegate fulfils. It covers application and activity lifecycle
 * relays, login, payment, missing-order checks, subscription queries, game data reports and
 * quitting. Apart from getVersion and getType, results come back asynchronously through the
 * listener interfaces in this package rather than as return values.
 */
package com.hn.union.hnu.spg.intface;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.hn.union.hnu.spg.model.DetailedPayInfo;
import com.hn.union.hnu.spg.model.EPProductInfo;

import java.util.List;
import java.util.Map;

/** The channel SDK delegate, loaded by TargetDelegateLoader by its class name. */
public interface ITargetDelegate {
    /**
     * Receives the Application itself rather than a plain Context.
     */
    void attachBaseContext(Application application);

    void onApplicationCreate(Application application);

    void onApplicationConfigurationChanged(Context context, Configuration configuration);

    void onApplicationLowMemory(Context context);

    void onApplicationTerminate(Context context);

    void onMainActivityCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration configuration);

    void onNewIntent(Activity activity, Intent intent);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    String getVersion(Context context);

    String getType(Context context);

    void login(Activity activity, IHNELoginResultListener listener);

    /**
     * The listener gets exactly one of onSuccess, onCancel or onFailure, as IHNEPayResultListener
     * defines.
     */
    void pay(Activity activity, DetailedPayInfo payInfo, IHNEPayResultListener listener);

    /**
     * Results of the check arrive as PaymentResultInfo through IMissingRewardResultListener.
     */
    void checkMissingOrders(Activity activity, IMissingRewardResultListener listener);

    /**
     * Both subscription queries take the products to check and answer through the same listener
     * type with a list of EPSubscriptionInfo.
     */
    void querySubscriptionStatus(Activity activity, List<EPProductInfo> products, IHNQuerySubsResultListener listener);

    void querySubscriptionRecords(Activity activity, List<EPProductInfo> products, IHNQuerySubsResultListener listener);

    /**
     * info is a raw Map, so the compiler does not check its key or value types.
     */
    void reportUserGameInfoData(Activity activity, Map info);

    void jumpSpecialArea(Activity activity);

    /**
     * The listener receives either onQuit (leave) or onCancel (stay).
     */
    void quit(Activity activity, IHNQuitResultListener listener);
}
