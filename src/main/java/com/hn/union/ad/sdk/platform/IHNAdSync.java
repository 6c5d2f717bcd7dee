/*
 * An ad that can load and show in one call, with extra string parameters passed in a map.
 */
package com.hn.union.ad.sdk.platform;

import android.app.Activity;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.util.Map;

public interface IHNAdSync extends IHNAd {
    void loadAndShow(Activity activity, ViewGroup container, String position, JSONObject data, IHNAdListener listener, Map<String, String> params);
}
