/*
 * Shows a splash ad through HNSplashMgr and forwards every lifecycle, result, permission and key
 * callback of the activity to it. onCreate prepares the manager in a fixed order: it passes on the
 * saved state, names MainActivity as the entry class, registers a listener that only logs, and
 * then calls showSplash with the splash id. Each lifecycle override calls super first and the
 * manager second.
 */
package com.solrivel.union.hnunionsdkdemo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.hn.union.ad.sdk.api.HNSplashMgr;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

/**
 * 启动页：展示开屏广告，结束后进入 MainActivity
 */
public class SplashActivity extends Activity {

    private static final String TAG = "SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every callback looks the manager up through getInstance and does not keep it in a field.
        HNSplashMgr splash = HNSplashMgr.getInstance();
        splash.onCreate(this, savedInstanceState);
        // Class.getName() passes the fully qualified name,
        // com.solrivel.union.hnunionsdkdemo.MainActivity, as a string.
        splash.setSplashEntryClsNm(MainActivity.class.getName());
        // The listener is registered before showSplash, so callbacks from that call have a
        // receiver, and it only logs and starts no navigation itself.
        splash.createSplash(new IHNAdListener() {
            @Override
            public void onAdReady() {
                Log.i(TAG, "splash ready");
            }

            @Override
            public void onAdShow() {
                Log.i(TAG, "splash shown");
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "splash clicked");
            }

            @Override
            public void onAdDismissed() {
                Log.i(TAG, "splash dismissed");
            }

            @Override
            public void onAdReward() {
                Log.i(TAG, "splash reward");
            }

            @Override
            public void onAdFailed(HNAdError error) {
                Log.i(TAG, "splash failed: " + error);
            }
        });
        // This runs last in onCreate, after the saved state, the entry class and the listener have
        // been set.
        splash.showSplash(AdConstant.SPLASH_ID);
    }

    @Override
    protected void onStart() {
        super.onStart();
        HNSplashMgr.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HNSplashMgr.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HNSplashMgr.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        HNSplashMgr.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        HNSplashMgr.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HNSplashMgr.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HNSplashMgr.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        HNSplashMgr.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HNSplashMgr.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HNSplashMgr.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HNSplashMgr.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The || short-circuits, so when the manager returns true the key counts as handled and
        // super.onKeyDown never runs, and otherwise Activity's default handling decides.
        return HNSplashMgr.getInstance().onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
