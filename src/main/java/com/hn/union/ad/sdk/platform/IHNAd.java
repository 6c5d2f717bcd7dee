/*
 * The contract every platform ad format implements. load fetches an ad for a position into a
 * container, show displays it, and isReady says whether a loaded ad is waiting. Results come back
 * through IHNAdListener. The other methods relay activity lifecycle events and visibility or
 * scenario hints.
 */
package com.hn.union.ad.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import org.json.JSONObject;

public interface IHNAd {
    void load(Activity activity, ViewGroup container, String position, JSONObject data, IHNAdListener listener);

    void show(Activity activity, ViewGroup container, String position, JSONObject data, IHNAdListener listener);

    boolean isReady();

    void setVisibility(boolean visible);

    void entryAdScenario(String scenario);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration configuration);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onNewIntent(Activity activity, Intent intent);
}
