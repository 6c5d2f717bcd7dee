/*
 * Each builder starts from RequestHelper's base parameters, adds the given beans under fixed keys,
 * and returns the object as a JSON string. Beans pass through Gson and are nested as JSON objects,
 * so the keys inside them are the SerializedName wire names.
 */
package com.hn.cc.union;

import android.content.Context;

import com.hn.union.ad.sdk.Ut;

import org.json.JSONObject;

/**
 * Builds the request bodies of {@link RequestTask}: the base parameters plus the request's bean as JSON.
 */
public class RequestParams {

    public static String buildSpecParams(Context context, AdSpec spec, AdConfig config) {
        JSONObject object = RequestHelper.buildBaseParams(context);
        putBean(object, "spec", spec);
        putBean(object, "config", config);
        return object.toString();
    }

    public static String buildConfigParams(Context context, AdConfig config) {
        JSONObject object = RequestHelper.buildBaseParams(context);
        putBean(object, "config", config);
        return object.toString();
    }

    public static String buildListParams(Context context, AdConfig config) {
        // Sends the same body as the config request.
        return buildConfigParams(context, config);
    }

    public static String buildDataParams(Context context, AdData data) {
        JSONObject object = RequestHelper.buildBaseParams(context);
        putBean(object, "data", data);
        return object.toString();
    }

    public static String buildInfoParams(Context context, AdInfo info) {
        JSONObject object = RequestHelper.buildBaseParams(context);
        putBean(object, "info", info);
        return object.toString();
    }

    public static String buildDeviceParams(Context context) {
        JSONObject object = RequestHelper.buildBaseParams(context);
        // Uses the config that AdRequestManager holds; when that is null, only the base parameters
        // are sent.
        putBean(object, "config", AdRequestManager.config);
        return object.toString();
    }

    private static void putBean(JSONObject object, String key, Object bean) {
        // A null bean leaves its key out instead of writing a JSON null.
        if (bean == null) {
            return;
        }
        try {
            String json = Ut.toJson(bean);
            if (json != null) {
                object.put(key, new JSONObject(json));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
