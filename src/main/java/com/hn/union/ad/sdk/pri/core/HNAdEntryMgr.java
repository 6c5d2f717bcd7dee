/*
 * Keeps a static registry of ad SDK entries and fans host lifecycle and settings calls out to
 * them. initEntries builds one entry per provider config, attaches it with an init listener and
 * records it in attachedEntries, and collects its permissions. The listener later moves the entry
 * into readyEntries or failedEntries according to its callback. onApplicationCreate and
 * onActivityCreate reach every attached entry, while the other forwarding methods reach only ready
 * ones. So initEntries must run first, or every loop finds an empty map and does nothing.
 */
package com.hn.union.ad.sdk.pri.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.hn.cc.union.AdFactory;
import com.hn.cc.union.ConfigBase;
import com.hn.cc.union.ProviderConfig;
import com.hn.cc.union.StringDecoder2;
import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNEntry;
import com.hn.union.ad.sdk.platform.IHNExitAdListener;
import com.hn.union.ad.sdk.platform.InitListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HNAdEntryMgr {

    /**
     * Keyed by the provider config's app id; filled only in initEntries, and only the first entry
     * seen for an id is kept.
     */
    private static Map<String, IHNEntry> attachedEntries = new HashMap<>();

    /**
     * 初始化完成的code
     */
    private static Map<String, IHNEntry> readyEntries = new HashMap<>();

    /**
     * 初始化失败的code
     */
    private static Map<String, IHNEntry> failedEntries = new HashMap<>();

    /**
     * Union of the permission arrays of every newly attached entry; the set collapses duplicates
     * when several SDKs ask for the same permission.
     */
    private static Set<String> permissions = new HashSet<>();

    /**
     * Returns the live map, not a copy, so changes made by the caller show up in later lookups.
     */
    public static Map<String, IHNEntry> getFailedEntries() {
        return failedEntries;
    }

    /**
     * Copies the set into a new array on each call; order follows HashSet iteration and is not
     * fixed.
     */
    public static String[] getPermissions() {
        return permissions.toArray(new String[permissions.size()]);
    }

    /**
     * Returns the live map; isEntryReady and every ready-only forwarding loop read this same
     * instance.
     */
    public static Map<String, IHNEntry> getReadyEntries() {
        return readyEntries;
    }

    /**
     * Builds one ConfigBase per non-null ready entry, carrying only its SDK name and version; with
     * no ready entries the result is an empty list, never null.
     */
    public static List<ConfigBase> getEntryInfoList() {
        List<ConfigBase> entryInfoList = new ArrayList<>();
        Map<String, IHNEntry> entries = getReadyEntries();
        if (entries == null || entries.values() == null) {
            return entryInfoList;
        }
        Collection<IHNEntry> entriesValues = entries.values();
        if (entriesValues == null) return entryInfoList;

        for (IHNEntry entry : entriesValues) {
            if (entry == null) {
                continue;
            }

            // 准备渠道信息
            ConfigBase info = new ConfigBase();
            info.setSdkName(entry.getSdkNm());
            info.setSdkVersion(entry.getSdkVer());
            entryInfoList.add(info);
        }
        return entryInfoList;
    }

    /**
     * Forwards to attached entries, not just ready ones, since at application create time init
     * callbacks may not have arrived yet.
     */
    public static void onApplicationCreate() {
        Ut.logI(StringDecoder2.decode(new byte[]{}, new byte[]{}));
        Collection<IHNEntry> entryValues = attachedEntries.values();
        if (entryValues == null) return;

        Iterator<IHNEntry> iterator = entryValues.iterator();
        if (iterator == null) return;

        while (iterator.hasNext()) {
            IHNEntry entry = iterator.next();
            if(entry == null) continue;
            entry.onApplicationCreate();
        }
    }

    /**
     * For each config, asks AdFactory for an entry by app id, parses the config's decoded key as
     * JSON after one string replacement, and attaches the entry with a fresh listener. Null
     * configs and null entries are skipped. Any exception for one config, including a null decoded
     * key or invalid JSON, is caught and logged and the loop moves on to the next config.
     */
    public static void initEntries(Context context, List<ProviderConfig> providerConfigs) {
        Ut.logI(StringDecoder2.decode(new byte[]{}, new byte[]{}));
        if(providerConfigs == null )return;

        for (ProviderConfig config : providerConfigs) {
            if(config == null) continue;

            IHNEntry entry = AdFactory.createEntry(context, config.getAppId());
            if (entry == null) continue;

            try {
                String keyInJson = config.getDecodedKey();
                JSONObject jsonCfgs = new JSONObject(keyInJson.replace(Ut.deCode(StringDecoder2.decode(new byte[]{}, new byte[]{})), Ut.deCode("")));
                if (entry != null) {
                    // Attaching happens before the duplicate check, so a second config with an
                    // already known app id still attaches its entry, and that entry's listener can
                    // still place it in readyEntries under its SDK name.
                    entry.attachBaseContext(context, jsonCfgs, new HNAdInitListener(entry));

                    // Only the first entry per app id is stored and contributes permissions; later
                    // duplicates are left out of attachedEntries.
                    if (!attachedEntries.containsKey(config.getAppId())) {
                        attachedEntries.put(config.getAppId(), entry);

                        if (entry.getSdkPermission() != null) {
                            permissions.addAll(Arrays.asList(entry.getSdkPermission()));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Ut.logD(StringDecoder2.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        }
    }

    /**
     * Like the other reflection-guarded forwards, the entry is called only if its own runtime
     * class declares the looked-up method with a Context parameter.
     */
    public static void onApplicationTerminate(Context context) {
        Ut.logI(StringDecoder2.decode(new byte[]{}, new byte[]{}));
        Collection<IHNEntry> entryValues = readyEntries.values();
        if (entryValues == null) return;

        Iterator<IHNEntry> iterator = entryValues.iterator();
        if (iterator == null) return;

        while (iterator.hasNext()) {
            IHNEntry entry = iterator.next();
            if(entry == null) continue;

            try {
                // getDeclaredMethod sees only methods declared directly on that class, not
                // inherited ones; when none is found it throws NoSuchMethodException, which the
                // catch below prints, and that entry is skipped.
                Method m = entry.getClass().getDeclaredMethod(StringDecoder2.decode(new byte[]{}, new byte[]{}), Context.class);
                if(m == null)continue;
                entry.onApplicationTerminate(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The forwarding loops without reflection have no try block, so an exception thrown by one
     * entry leaves the call and the entries after it are not reached.
     */
    public static void onPause(Activity context) {
        Ut.logI(StringDecoder2.decode(new byte[]{}, new byte[]{}));
        Collection<IHNEntry> entryValues = readyEntries.values();
        if (entryValues == null) return;

        Iterator<IHNEntry> iterator = entryValues.iterator();
        if (iterator == null) return;

        while (iterator.hasNext()) {
            IHNEntry entry = iterator.next();
            if(entry == null) continue;
            entry.onPause(context);
        }
    }

    /**
     * Reaches ready entries only, in HashMap order, which is not the order the entries were
     * initialized in.
     */
    public static void onRestart(Activity context) {
        Ut.logI(StringDecoder2.decode(new byte[]{}, new byte[]{}));
        Collection<IHNEntry> entryValues = readyEntries.values();
        if (entryValues == null) return;

        Iterator<IHNEntry> iterator = entryValues.iterator();
        if (iterator == null) return;

        while (iterator.hasNext()) {
            IHNEntry entry = iterator.next();
            if(entry == null) continue;
            entry.onRestart(context);
        }
    }

    /**
     * An entry that failed or has not yet reported success gets no resume call.
     */
    public static void onResume(Activity context) {
        Ut.logI(StringDecoder2.decode(new byte[]{}, new byte[]{}));
        Collection<IHNEntry> entryValues = readyEntries.values();
        if (entryValues == null) return;

        Iterator<IHNEntry> iterator = entryValues.iterator();
        if (iterator == null) return;

        while (iterator.hasNext()) {
            IHNEntry entry = iterator.next();
            if(entry == null) continue;
            entry.onResume(context);
        }
    }

    /**
     * Same ready-only fan-out as onResume, passing the activity through unchanged.
     */
    public static void onStart(Activity context) {
        Ut.logI(StringDecoder2.decode(new byte[]{}, new byte[]{}));
        Collection<IHNEntry> entryValues = readyEntries.values();
        if (entryValues == null) return;

        Iterator<IHNEntry> iterator = entryValues.iterator();
        if (iterator == null) return;

        while (iterator.hasNext()) {
            IHNEntry entry = iterator.next();
            if(entry == null) continue;
            entry.onStart(context);
        }
    }

    /**
     * Same ready-only fan-out as onStart.
     */
    public static void onStop(Activity context) {
        Ut.logI(StringDecoder2.decode(new byte[]{}, new byte[]{}));
        Collection<IHNEntry> entryValues = readyEntries.values();
        if (entryValues == null) return;

        Iterator<IHNEntry> iterator = entryValues.iterator();
        if (iterator == null) return;

        while (iterator.hasNext()) {
            IHNEntry entry = iterator.next();
            if(entry == null) continue;
            entry.onStop(context);
        }
    }

    /**
     * Empty or null codes give false without a lookup. Otherwise the code is matched against
     * readyEntries keys, which the listener sets from getSdkNm, not from the app id used in
     * attachedEntries.
     */
    public static boolean isEntryReady(String sdkCode) {
        boolean ret = Ut.isStringEmpty(sdkCode) ? false : readyEntries.containsKey(sdkCode);
        return ret;
    }

    /**
     * Entries stay in readyEntries after destroy; no map is cleared here.
     */
    public static void onDestroy(Activity context) {
        Ut.logI(StringDecoder2.decode(new byte[]{}, new byte[]{}));
        Collection<IHNEntry> entryValues = readyEntries.values();
        if (entryValues == null) return;

        Iterator<IHNEntry> iterator = entryValues.iterator();
        if (iterator == null) return;

        while (iterator.hasNext()) {
            IHNEntry entry = iterator.next();
            if(entry == null) continue;
            entry.onDestroy(context);
        }
    }

    /**
     * Uses attachedEntries like onApplicationCreate, so entries still initializing receive the
     * activity too.
     */
    public static void onActivityCreate(Activity context) {
        Ut.logI(StringDecoder2.decode(new byte[]{}, new byte[]{}));
        Collection<IHNEntry> entryValues = attachedEntries.values();
        if (entryValues == null) return;

        Iterator<IHNEntry> iterator = entryValues.iterator();
        if (iterator == null) return;

        while (iterator.hasNext()) {
            IHNEntry entry = iterator.next();
            if(entry == null) continue;
            entry.onActivityCreate(context);
        }
    }

    /**
     * Forwards only to entries whose own class declares the looked-up method with exactly
     * Activity, int, int and Intent parameters. Exceptions thrown by the callback itself are also
     * caught per entry.
     */
    public static void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        Ut.logI(StringDecoder2.decode(new byte[]{}, new byte[]{}));
        Collection<IHNEntry> entryValues = readyEntries.values();
        if (entryValues == null) return;

        Iterator<IHNEntry> iterator = entryValues.iterator();
        if (iterator == null) return;

        while (iterator.hasNext()) {
            IHNEntry entry = iterator.next();
            if(entry == null) continue;
            try {
                Method m = entry.getClass().getDeclaredMethod(StringDecoder2.decode(new byte[]{}, new byte[]{}), Activity.class, int.class, int.class, Intent.class);
                if (m == null) continue;
                entry.onActivityResult(context, requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reflection guard with Context and Configuration parameters; an entry lacking that declared
     * method is skipped through the caught exception.
     */
    public static void onApplicationConfigurationChanged(Context context, Configuration newConfig) {
        Ut.logI(StringDecoder2.decode(new byte[]{}, new byte[]{}));
        Collection<IHNEntry> entryValues = readyEntries.values();
        if (entryValues == null) return;

        Iterator<IHNEntry> iterator = entryValues.iterator();
        if (iterator == null) return;

        while (iterator.hasNext()) {
            IHNEntry entry = iterator.next();
            if(entry == null) continue;

            try {
                Method m = entry.getClass().getDeclaredMethod(StringDecoder2.decode(new byte[]{}, new byte[]{}), Context.class, Configuration.class);
                if (m == null) continue;
                entry.onApplicationConfigurationChanged(context, newConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reflection guard with a single Context parameter, the same shape as onApplicationTerminate.
     */
    public static void onApplicationLowMemory(Context context) {
        Ut.logI(StringDecoder2.decode(new byte[]{}, new byte[]{}));
        Collection<IHNEntry> entryValues = readyEntries.values();
        if (entryValues == null) return;

        Iterator<IHNEntry> iterator = entryValues.iterator();
        if (iterator == null) return;

        while (iterator.hasNext()) {
            IHNEntry entry = iterator.next();
            if(entry == null) continue;

            try {
                Method m = entry.getClass().getDeclaredMethod(StringDecoder2.decode(new byte[]{}, new byte[]{}), Context.class);
                if (m == null) continue;
                entry.onApplicationLowMemory(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reflection guard with Activity and Configuration parameters; one entry's failure does not
     * stop the rest.
     */
    public static void onConfigurationChanged(Activity context, Configuration newConfig) {
        Ut.logI(StringDecoder2.decode(new byte[]{}, new byte[]{}));
        Collection<IHNEntry> entryValues = readyEntries.values();
        if (entryValues == null) return;

        Iterator<IHNEntry> iterator = entryValues.iterator();
        if (iterator == null) return;

        while (iterator.hasNext()) {
            IHNEntry entry = iterator.next();
            if(entry == null) continue;
            try {
                Method m = entry.getClass().getDeclaredMethod(StringDecoder2.decode(new byte[]{}, new byte[]{}), Activity.class, Configuration.class);
                if (m == null) continue;
                entry.onConfigurationChanged(context, newConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reflection guard with Activity and Intent parameters.
     */
    public static void onNewIntent(Activity context, Intent intent) {
        Ut.logI(StringDecoder2.decode(new byte[]{}, new byte[]{}));
        Collection<IHNEntry> entryValues = readyEntries.values();
        if (entryValues == null) return;

        Iterator<IHNEntry> iterator = entryValues.iterator();
        if (iterator == null) return;

        while (iterator.hasNext()) {
            IHNEntry entry = iterator.next();
            if(entry == null) continue;
            try {
                Method m = entry.getClass().getDeclaredMethod(StringDecoder2.decode(new byte[]{}, new byte[]{}), Activity.class, Intent.class);
                if (m == null) continue;
                entry.onNewIntent(context, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The parameter named permissions hides the static permissions set inside this method, so it
     * forwards the caller's array, not the collected SDK permissions.
     */
    public static void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        Ut.logI(StringDecoder2.decode(new byte[]{}, new byte[]{}));
        Collection<IHNEntry> entryValues = readyEntries.values();
        if (entryValues == null) return;

        Iterator<IHNEntry> iterator = entryValues.iterator();
        if (iterator == null) return;

        while (iterator.hasNext()) {
            IHNEntry entry = iterator.next();
            if(entry == null) continue;
            try {
                // The parameter types must match exactly, including the primitive arrays, or
                // lookup throws and the entry is skipped.
                Method m = entry.getClass().getDeclaredMethod(StringDecoder2.decode(new byte[]{}, new byte[]{}), Activity.class, int.class, String[].class, int[].class);

                if (m == null) continue;
                entry.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null object is only logged and nothing is forwarded; otherwise the object is logged and
     * handed, unchanged, to each ready entry whose class declares the looked-up method taking a
     * JSONObject.
     */
    public static void setGameInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            Ut.logI(StringDecoder2.decode(new byte[]{}, new byte[]{}) + jsonObject.toString());
            Collection<IHNEntry> entryValues = readyEntries.values();
            if (entryValues == null) return;

            Iterator<IHNEntry> iterator = entryValues.iterator();
            if (iterator == null) return;

            while (iterator.hasNext()) {
                IHNEntry entry = iterator.next();
                if(entry == null) continue;
                try {
                    Method m = entry.getClass().getDeclaredMethod(StringDecoder2.decode(new byte[]{}, new byte[]{}), JSONObject.class);

                    if (m == null) continue;
                    entry.setGameInfo(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Ut.logI(StringDecoder2.decode(new byte[]{}, new byte[]{}));
        }

    }

    /**
     * Each entry's call sits in its own try block, so one entry throwing does not keep the setting
     * from the others; success and failure are both logged.
     */
    public static void setPersonalRecommend(boolean bRecommend) {
        Collection<IHNEntry> entryValues = readyEntries.values();
        if (entryValues == null) return;

        Iterator<IHNEntry> iterator = entryValues.iterator();
        if (iterator == null) return;

        while (iterator.hasNext()) {
            IHNEntry entry = iterator.next();
            if(entry == null) continue;
            try {
                entry.setPersonalRecommend(bRecommend);
                Ut.logD(StringDecoder2.decode(new byte[]{}, new byte[]{}) + bRecommend);
            } catch (Exception e) {
                e.printStackTrace();
                Ut.logD(StringDecoder2.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        }
    }

    /**
     * Hands the request to the first ready entry, in map order, whose SDK name equals the decoded
     * string, and returns at once. If no entry matches, including when nothing is ready, the
     * listener's onFail is called instead.
     */
    public static void showExitAd(IHNExitAdListener exitAdListener) {
        Collection<IHNEntry> entryValues = readyEntries.values();
        if (entryValues != null) {
            Iterator<IHNEntry> iterator = entryValues.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    IHNEntry entry = iterator.next();
                    if(entry == null) continue;
                    if (entry.getSdkNm().equals(StringDecoder2.decode(new byte[]{}, new byte[]{}))) {
                        entry.showExitAd(exitAdListener);
                        return;
                    }
                }
            }
        }

        exitAdListener.onFail();
    }

    /**
     * One instance is made per attached entry. The failure and success flags are independent, so
     * each callback acts at most once, but one listener can still record its entry in both maps.
     */
    private static class HNAdInitListener implements InitListener {

        private boolean failed;
        private boolean succeeded;

        private IHNEntry entry;

        public HNAdInitListener(IHNEntry entry) {
            this.entry = entry;
        }

        @Override
        public void onFail(HNAdError error) {
            // Repeated failure callbacks for the same entry are ignored after the first.
            if(failed)return;

            failed = true;
            Ut.logI(Ut.deCode(StringDecoder2.decode(new byte[]{}, new byte[]{})) + entry.getSdkNm() + " " + entry.getSdkVer() + Ut.deCode(StringDecoder2.decode(new byte[]{}, new byte[]{})) + error.getErrorMsg());

            // Keyed by SDK name; the first failed entry with a given name is kept and later ones
            // are dropped.
            if (!failedEntries.containsKey(entry.getSdkNm())) {
                failedEntries.put(entry.getSdkNm(), entry);
            }
        }

        @Override
        public void onSuccess() {
            // Guards against an SDK reporting success more than once.
            if(succeeded)return;

            succeeded = true;
            Ut.logI(Ut.deCode(StringDecoder2.decode(new byte[]{}, new byte[]{})) + entry.getSdkNm() + " " + entry.getSdkVer() + Ut.deCode(StringDecoder2.decode(new byte[]{}, new byte[]{})));

            // First writer wins: if another entry with the same SDK name became ready earlier,
            // this one is not stored and so gets no forwarded calls.
            if (!readyEntries.containsKey(entry.getSdkNm())) {
                readyEntries.put(entry.getSdkNm(), entry);
            }
        }
    }
}
