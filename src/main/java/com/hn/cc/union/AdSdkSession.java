package com.hn.cc.union;

import android.app.Activity;
import android.content.Context;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.hnu.spg.tool.EPTool;

/**
 * The SDK's session: the application context, the record store, and what the app and the stored answers say.
 */
public class AdSdkSession {

    private static AdSdkSession instance;

    /**
     * Read directly by AdConfigManager and DeviceInfoProvider; null until init.
     */
    Context context;

    private final Settings settings = new Settings();

    private AdSdkSession() {
    }

    public static synchronized AdSdkSession getInstance() {
        if (instance == null) {
            instance = new AdSdkSession();
        }
        return instance;
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        // The application context outlives any activity passed in. The given context is kept only
        // when it has no application context.
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        // Runs on every init call, not only the first.
        EntryStore.initDatabase(this.context);
    }

    public AdConfig getConfig() {
        return AdRequestManager.config;
    }

    public String getAppId() {
        return context == null ? "" : EPTool.getAppId(context);
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * The splash timeout of the stored type-1 answer, 0 when there is none.
     */
    public int getSplashTimeout(Activity activity) {
        // Reads only the stored answer, so this works without network.
        String stored = AdConfigManager.getConfigString(activity, 1, null);
        if (Ut.isStringEmpty(stored)) {
            return 0;
        }
        AdConfigBean bean = Ut.toBean(stored, AdConfigBean.class);
        if (bean == null || bean.getSplashConfig() == null) {
            return 0;
        }
        return bean.getSplashConfig().getSplashTimeoutMs();
    }

    /**
     * The placement for a position; the stored answers carry no mapping, so the position is the placement.
     */
    public String resolvePosition(String position) {
        return position;
    }

    public class Settings {

        /**
         * Reads the outer context at each call, so it follows a later init.
         */
        public String getChannel() {
            return context == null ? "" : EPTool.getChannelId(context);
        }
    }
}
