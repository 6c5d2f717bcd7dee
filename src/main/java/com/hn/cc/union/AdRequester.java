/*
 * Static shortcuts that forward to the AdRequestManager singleton. The typed overloads are chosen
 * at compile time. The two-argument generic overload chooses its request at run time.
 */
package com.hn.cc.union;

import android.app.Activity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Static entry to the requests of {@link AdRequestManager}.
 */
public class AdRequester {

    public static void request(Activity activity, AdSpec spec, AdRequestCallback<AdRequestResult> callback) {
        AdRequestManager.getInstance().requestAd(activity, spec, callback);
    }

    public static void request(Activity activity, AdInfo info, AdRequestCallback<AdResult> callback) {
        AdRequestManager.getInstance().submitAdInfo(activity, info, callback);
    }

    public static void requestPermissionList(Activity activity, AdRequestCallback<AdPermissionListBean> callback) {
        AdRequestManager.getInstance().fetchAdConfig(activity, callback);
    }

    /**
     * Picks the request by the callback's result type, read as parseResult reads it.
     */
    public static <T> void request(Activity activity, AdRequestCallback<T> callback) {
        Type resultType = null;
        try {
            // Reads the type argument of the first interface the callback's class implements. This
            // works only for a class that directly implements AdRequestCallback<X>, such as an
            // anonymous class. A lambda or a raw type throws a ClassCastException here, which is
            // caught.
            ParameterizedType callbackType = (ParameterizedType) callback.getClass().getGenericInterfaces()[0];
            resultType = callbackType.getActualTypeArguments()[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any other result type, or a failed read that leaves null, sends no request and never
        // calls the callback.
        if (resultType == AdConfigBean.class) {
            AdRequestManager.getInstance().loadDefaultAd(activity, callback);
        } else if (resultType == CustomEventResult.class) {
            AdRequestManager.getInstance().fetchAdList(activity, callback);
        }
    }
}
