/*
 * A do-nothing implementation of IHNEntry that platform entries extend, overriding only the
 * callbacks they need. attachBaseContext stores the context, init params and listener in protected
 * fields for subclasses. The three getters return sdkNm, sdkVer and sdkPermission, which stay null
 * until a subclass assigns them. Every lifecycle, activity-result, info and consent callback is
 * empty, and showExitAd reports onFail at once, so a caller waiting for an exit ad still gets an
 * answer from an entry that has none.
 */
package com.hn.union.ad.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import org.json.JSONObject;

/**
 * Base of a platform SDK entry: keeps what attachBaseContext hands over; every
 * other callback does nothing unless the entry overrides it.
 */
public abstract class BaseEntry implements IHNEntry {

    /**
     * Only attachBaseContext sets mContext, mInitListener and mInitParams; the base class never
     * reads them.
     */
    protected Context mContext;
    /**
     * This class has no setter for sdkNm, sdkVer or sdkPermission; a subclass assigns them
     * directly, or the getters return null.
     */
    protected String sdkNm;
    protected String sdkVer;
    protected String[] sdkPermission;
    protected InitListener mInitListener;
    protected JSONObject mInitParams;

    @Override
    public String getSdkNm() {
        return sdkNm;
    }

    @Override
    public String getSdkVer() {
        return sdkVer;
    }

    @Override
    public String[] getSdkPermission() {
        return sdkPermission;
    }

    @Override
    public void attachBaseContext(Context context, JSONObject params, InitListener listener) {
        // Only stores the arguments and never calls the listener; reporting onSuccess or onFail is
        // left to the subclass.
        this.mContext = context;
        this.mInitParams = params;
        this.mInitListener = listener;
    }

    @Override
    public void onApplicationCreate() {
    }

    @Override
    public void onApplicationConfigurationChanged(Context context, Configuration configuration) {
    }

    @Override
    public void onApplicationLowMemory(Context context) {
    }

    @Override
    public void onApplicationTerminate(Context context) {
    }

    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void setGameInfo(JSONObject gameInfo) {
    }

    @Override
    public void setGlobalInfo(JSONObject globalInfo) {
    }

    @Override
    public void setPersonalRecommend(boolean enable) {
    }

    /** An entry without an exit ad fails the request. */
    @Override
    public void showExitAd(IHNExitAdListener listener) {
        // A null listener makes this a no-op.
        if (listener != null) {
            listener.onFail();
        }
    }
}
