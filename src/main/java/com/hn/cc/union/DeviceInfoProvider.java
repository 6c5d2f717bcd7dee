package com.hn.cc.union;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSON of the device, from android.os.Build. */
public class DeviceInfoProvider {

    public static JSONObject collect() {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("sdkInt", Build.VERSION.SDK_INT);
            info.put("release", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
