/*
 * Builds a fresh JSONObject on each call.
 */
package com.hn.cc.union;

import android.content.Context;
import android.os.Build;

import com.hn.union.hnu.spg.tool.EPTool;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSON of the device: android.os.Build fields, and the Android id and app version once the session has a context. */
public class DeviceInfoProvider {

    public static JSONObject collect() {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("sdkInt", Build.VERSION.SDK_INT);
            info.put("release", Build.VERSION.RELEASE);
            // Without a session context, which AdSdkSession.init sets, only the Build fields are
            // included.
            Context context = AdSdkSession.getInstance().context;
            if (context != null) {
                info.put("androidId", EPTool.getAndroidID(context));
                info.put("versionName", EPTool.getVersionName(context));
                info.put("versionCode", EPTool.getVersionCode(context));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
