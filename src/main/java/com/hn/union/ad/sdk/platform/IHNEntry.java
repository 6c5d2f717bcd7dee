/*
 * The contract for a platform SDK entry, driven from outside through the application and activity
 * lifecycle. attachBaseContext hands over the context, the init params and an InitListener for the
 * result. The getters report the SDK's name, version and required permissions. The other methods
 * mirror Application and Activity callbacks, accept game and global info and the
 * personal-recommend switch, and request an exit ad.
 */
package com.hn.union.ad.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import org.json.JSONObject;

public interface IHNEntry {
    String getSdkNm();

    String getSdkVer();

    String[] getSdkPermission();

    void attachBaseContext(Context context, JSONObject params, InitListener listener);

    void onApplicationCreate();

    void onApplicationConfigurationChanged(Context context, Configuration configuration);

    void onApplicationLowMemory(Context context);

    void onApplicationTerminate(Context context);

    void onActivityCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration configuration);

    void onNewIntent(Activity activity, Intent intent);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void setGameInfo(JSONObject gameInfo);

    void setGlobalInfo(JSONObject globalInfo);

    void setPersonalRecommend(boolean enable);

    void showExitAd(IHNExitAdListener listener);
}
