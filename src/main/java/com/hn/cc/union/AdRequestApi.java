/*
 * The request operations AdRequestManager offers. Each operation ends by handing a parsed bean to
 * the given callback, and parseResult turns an answer text into the bean type that the callback
 * expects.
 */
package com.hn.cc.union;

import android.content.Context;

import org.json.JSONObject;

public interface AdRequestApi {

    void fetchAdConfig(Context context, AdRequestCallback callback);

    void fetchAdList(Context context, AdRequestCallback callback);

    void dispatchRequest(Context context, int requestType, JSONObject object,
            AdRequestCallback callback, boolean isPostByImmediately);

    void submitAdInfo(Context context, AdInfo info, AdRequestCallback callback);

    void submitAdData(Context context, AdData data, AdRequestCallback callback);

    void loadDefaultAd(Context context, AdRequestCallback callback);

    void requestAd(Context context, AdSpec spec, AdRequestCallback callback);

    <T> T parseResult(String result, AdRequestCallback callback);
}
