/*
 * Hands each Application lifecycle callback to HNCUnionSDK after the platform's own handling runs,
 * and sets the ad library's debug mode from the build type before the SDK is attached.
 */
package com.solrivel.union.hnunionsdkdemo;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.hn.union.ad.sdk.api.HNAdEntry;
import com.hn.union.hnu.pub.HNCUnionSDK;
import com.yy.qbcyhx.BuildConfig;

/**
 * 应用入口：把 Application 的生命周期交给 SDK
 */
public class DemoApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The flag is set before HNCUnionSDK.attachBaseContext, so it is already in place when the
        // SDK first receives the application, and it follows BuildConfig.DEBUG of the build.
        HNAdEntry.setDebugMode(BuildConfig.DEBUG);
        HNCUnionSDK.attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Like every callback here, super runs first and the SDK is told afterwards with this same
        // Application.
        HNCUnionSDK.onApplicationCreate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        HNCUnionSDK.onApplicationLowMemory(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HNCUnionSDK.onApplicationConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        HNCUnionSDK.onApplicationTerminate(this);
    }
}
