package com.hn.cc.union;

import android.content.Context;
import android.content.SharedPreferences;

import com.hn.union.ad.sdk.Ut;

import org.json.JSONObject;

/**
 * The stored answers of request types 1 and 2, one per type, kept for use without network.
 */
public class AdConfigManager {

    private static final String PREFS_NAME = "hn_ad_config";
    private static final String KEY_PREFIX = "config_";

    /**
     * Only types 1 and 2 are kept, each under its own key, and a new answer overwrites the old
     * one. commit writes synchronously and returns whether it succeeded.
     */
    public static boolean saveConfig(Context context, int requestType, String content, String uniqueKey) {
        if (context == null || content == null || (requestType != 1 && requestType != 2)) {
            return false;
        }
        return prefs(context).edit().putString(KEY_PREFIX + requestType, content).commit();
    }

    public static String getConfigString(Context context, int requestType, JSONObject object) {
        if (context == null) {
            return "";
        }
        // Nothing stored, or no context, gives "" rather than null.
        return prefs(context).getString(KEY_PREFIX + requestType, "");
    }

    /**
     * Whether the network is up, seen through the context the session keeps.
     */
    public static boolean isEnabled() {
        // False until AdSdkSession.init has set a context.
        Context context = AdSdkSession.getInstance().context;
        return context != null && Ut.isNetConnect(context);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
