/*
 * Process-wide singleton that connects a host activity's lifecycle callbacks to one HNSplashAd.
 * onCreate stores the activity and may lay a full-screen logo layer over its content. createSplash
 * builds the ad inside a new container on the UI thread, and showSplash then posts the display
 * request there. Lifecycle calls reach the ad only once it exists, and several are also passed on
 * to HNAdEntry. The entry class name may be set before or after the ad is built and reaches it
 * either way.
 */
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hn.cc.union.StringDecoder;
import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.ad.sdk.pri.core.HNSplashAd;

public class HNSplashMgr {

    private Activity activity;

    private String splashEntryClsNm;
    private HNSplashAd splashAd;

    private static HNSplashMgr instance;

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot create
     * two.
     */
    public static synchronized HNSplashMgr getInstance() {
        if (instance == null) {
            instance = new HNSplashMgr();
        }
        return instance;
    }

    public void entryAdScenario(String scenario) {
        if (splashAd != null) {
            splashAd.entryAdScenario(scenario);
        }
    }

    /**
     * Uses the activity stored by onCreate; a name stored earlier through setSplashEntryClsNm is
     * applied here, so setting it before creation still takes effect.
     */
    public void createSplash(ViewGroup splashParent, IHNAdListener hnSplashListener) {
        splashAd = new HNSplashAd(activity, splashParent, hnSplashListener);
        if (!Ut.isStringEmpty(splashEntryClsNm)) {
            splashAd.setEntryClassName(splashEntryClsNm);
        }
    }

    public String getSplashEntryClsNm() {
        return splashEntryClsNm;
    }

    /**
     * HNAdEntry is notified with the stored activity whether or not an ad exists.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (splashAd != null) {
            splashAd.onConfigurationChanged(newConfig);
        }
        HNAdEntry.onConfigurationChanged(activity, newConfig);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        HNAdEntry.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        HNAdEntry.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onCreate(Activity mainActivity, Bundle savedInstanceState) {
        // An intent with FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes this instance at once, and the
        // stored activity is not updated, so a later createSplash or showSplash works with
        // whatever activity was stored before, or returns early if none was.
        if ((mainActivity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Ut.logE(StringDecoder.decode(new byte[]{}, new byte[]{}) + (mainActivity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
            mainActivity.finish();
            return;
        }
        this.activity = mainActivity;

        // A value of 0 or below means no logo resource was found, and no overlay is added.
        int logoId = getSplashId();
        if (logoId > 0) {
            RelativeLayout mSplashLayout = new RelativeLayout(mainActivity);
            mainActivity.addContentView(mSplashLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // A named color resource is used when found; otherwise a fixed string is parsed. Any
            // lookup or parse failure is caught and leaves the layer's default background.
            int bgColorId = Ut.getColorId(mainActivity, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int bgColor = 0;
            try {
                if (bgColorId > 0) {
                    bgColor = activity.getResources().getColor(bgColorId);
                }else {
                    bgColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                mSplashLayout.setBackgroundColor(bgColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ImageView imageView = new ImageView(mainActivity);
            imageView.setImageResource(logoId);
            RelativeLayout.LayoutParams params;
            // In landscape the logo fills the height and wraps its width; in portrait it fills the
            // width. It is centred either way.
            if (Ut.isScreenOriatationLandscape(mainActivity)) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mSplashLayout.addView(imageView, params);
            Ut.logI(StringDecoder.decode(new byte[]{}, new byte[]{}) + Integer.toHexString(bgColor));
        }
    }

    private HNSplashMgr() {
    }

    public void onDestroy() {
        if (splashAd != null) {
            splashAd.onDestroy();
        }
    }

    /**
     * Returns true only when the ad asks to block the key; before createSplash it is always false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (splashAd != null) {
            return splashAd.shouldBlockKey(keyCode, event);
        }
        return false;
    }

    public void onNewIntent(Intent intent) {
        if(splashAd != null) {
            splashAd.onNewIntent(intent);
        }
        HNAdEntry.onNewIntent(activity, intent);
    }

    public void onPause() {
        if (splashAd != null) {
            splashAd.onPause();
        }
    }

    /**
     * A restart is reported to the ad as onStart, while onStart and onStop below map to resumeAd
     * and pauseAd.
     */
    public void onRestart() {
        if (splashAd != null) {
            splashAd.onStart();
        }
    }

    public void onResume() {
        if (splashAd != null) {
            splashAd.onResume();
        }
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (splashAd != null) {
            splashAd.onSaveInstanceState(savedInstanceState);
        }
    }

    public void onStart() {
        if (splashAd != null) {
            splashAd.resumeAd();
        }
    }

    public void onStop() {
        if (splashAd != null) {
            splashAd.pauseAd();
        }
    }

    /**
     * Looks up one fixed name as a drawable first, then as a mipmap, returning whatever the mipmap
     * lookup gives if the drawable is missing.
     */
    private int getSplashId() {
        String logoName = StringDecoder.decode(new byte[]{}, new byte[]{});
        int logoId = Ut.getDrawableId(activity, logoName);
        if (logoId <= 0) {// not found in drawable, fall back to mipmap
            logoId = Ut.getMipmapId(activity, logoName);
        }
        return logoId;
    }

    public void setSplashEntryClsNm(String splashEntryClsNm) {
        // Empty names are ignored, so a name set earlier is never cleared.
        if (Ut.isStringEmpty(splashEntryClsNm)) {
            return;
        }
        this.splashEntryClsNm = splashEntryClsNm;
        if (splashAd != null) {
            splashAd.setEntryClassName(splashEntryClsNm);
        }
    }

    /**
     * Returns silently until onCreate has stored an activity. On the UI thread it wraps a
     * FrameLayout in a full-size RelativeLayout, adds that over the content, and builds the ad
     * inside the FrameLayout.
     */
    public void createSplash(final IHNAdListener hnSplashListener) {

        Ut.logD(StringDecoder.decode(new byte[]{}, new byte[]{}) + activity);
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                RelativeLayout parent = new RelativeLayout(activity);

                FrameLayout mainLayout = new FrameLayout(activity);
                parent.addView(mainLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                activity.addContentView(parent, mainLayoutParams);

                createSplash(mainLayout, hnSplashListener);
            }
        });
    }

    public void showSplash(final String adPosition) {
        // Delegates with a null ad parameter.
        showSplash(adPosition, null);
    }

    public void showSplash(final String adPosition, final String adParam) {
        if (activity == null) {
            return;
        }
        // Runs on the UI thread; if no ad has been created yet, it only logs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (splashAd != null) {
                    splashAd.showAd(adPosition, adParam);
                } else {
                    Ut.logI(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        });
    }

}
