// Stand-in for the device-info library (outside code that no registry serves);
// a working replacement written from its caller AdRequestManager: answers a JSON of the device.
package com.nic.go.ifc;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    public static void initDeviceInfo(Activity activity, IDeviceListener listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("brand", Build.BRAND);
            object.put("model", Build.MODEL);
            object.put("manufacturer", Build.MANUFACTURER);
            object.put("sdkInt", Build.VERSION.SDK_INT);
            object.put("release", Build.VERSION.RELEASE);
            if (activity != null) {
                object.put("androidId", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
                object.put("packageName", activity.getPackageName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (listener != null)
            listener.onResult(object);
    }
}
