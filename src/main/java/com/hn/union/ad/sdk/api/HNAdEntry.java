/*
 * Entry point that a host app calls from its Application and Activity lifecycle hooks to run an ad
 * SDK. attachBaseContext loads a stored provider config and registers providers through
 * HNAdEntryMgr. The first onActivityCreate then fetches a fresh config and refreshes a cached
 * channel-id list. Every other lifecycle call is passed on to HNAdEntryMgr, and the result
 * callbacks also reach the PermissionTool built by requestPermission. The class keeps static
 * state: a one-shot init flag and the current permission requester.
 */
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.hn.cc.union.AdConfig;
import com.hn.cc.union.AdConfigBean;
import com.hn.cc.union.AdConfigManager;
import com.hn.cc.union.AdFactory;
import com.hn.cc.union.AdPermissionListBean;
import com.hn.cc.union.AdRequestCallback;
import com.hn.cc.union.AdRequester;
import com.hn.cc.union.AdSdkSession;
import com.hn.cc.union.ProviderConfig;
import com.hn.cc.union.StringDecoder2;
import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.IHNExitAdListener;
import com.hn.union.ad.sdk.pri.core.HNAdEntryMgr;
import com.hn.union.hnu.spg.tool.PermissionTool;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class HNAdEntry {
    /**
     * Zero means "no permission timestamp stored yet", so requestPermission treats a zero value as
     * never asked.
     */
    private static final long DEFAULT_TIME = 0;
    // 权限请求器
    private static PermissionTool permissionRequester;
    private static final String PREF_FILE = StringDecoder2.decode(new byte[]{}, new byte[]{});
    private static final String PREF_KEY_PERMISSION_TIME = StringDecoder2.decode(new byte[]{}, new byte[]{});
    /**
     * The first operand is cast to long so the product is computed in long arithmetic: 180 * 24 *
     * 3600 * 1000 = 15,552,000,000 ms, which would overflow an int.
     */
    private static final long PERMISSION_CACHE_MS = (long) 180 * 24 * 3600 * 1000;
    private static final String PREF_FILE_DAILY = StringDecoder2.decode(new byte[]{}, new byte[]{});
    private static final String PREF_KEY_DATE = StringDecoder2.decode(new byte[]{}, new byte[]{});
    private static final String PREF_KEY_SPARE = StringDecoder2.decode(new byte[]{}, new byte[]{});
    private static final String PREF_KEY_DATE_SAVED = StringDecoder2.decode(new byte[]{}, new byte[]{});
    /**
     * 5 * 3600 * 1000 = 18,000,000 ms, that is five hours.
     */
    private static final long UNUSED_INTERVAL_MS = (long) 5 * 3600 * 1000;
    private static final String PREF_KEY_LAST_CHECK = StringDecoder2.decode(new byte[]{}, new byte[]{});
    private static final int UNUSED_FLAG = 1;
    private static final String PREF_KEY_UNUSED = StringDecoder2.decode(new byte[]{}, new byte[]{});
    private static final int PREF_FLAG = 1;
    /**
     * Set by the first onActivityCreate and never cleared here, so later calls in the same process
     * skip all of that work.
     */
    private static boolean initialized = false;

    /**
     * 安装 MultiDex，失败时仅记录日志
     */
    private static void installMultiDex(Context context) {
        // The class lookup runs first; if it throws, MultiDex.install is skipped and only the
        // message is logged.
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, new byte[]{}));
            MultiDex.install(context);
        } catch (Exception e) {
            Ut.logI(StringDecoder2.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    /**
     * Fetches the permission channel list asynchronously and stores it in preferences. With
     * cover=true the fetched ids replace the stored value. Otherwise they are merged with
     * previously stored ids.
     */
    private static void cachePermissions(Activity activity, boolean cover) {
        AdRequester.requestPermissionList(activity, new AdRequestCallback<AdPermissionListBean>() {
            @Override
            public void onResult(AdPermissionListBean data) {
                try {
                    // A null result or list only logs an error; no preference is touched.
                    if (null != data && null != data.getPermissions()) {
                        List<AdConfig> configs = data.getPermissions();
                        String ids = "";
                        for (int i = 0; i < configs.size(); i++) {
                            // Each channel id is followed by the decoded suffix, so the string
                            // ends with one extra suffix after the loop.
                            ids = ids + configs.get(i).getChannelId() + StringDecoder2.decode(new byte[]{}, new byte[]{});
                        }
                        // Drops exactly one trailing character, and only when the string ends with
                        // the suffix and is longer than three characters. A shorter string keeps
                        // its trailing suffix.
                        if (!TextUtils.isEmpty(ids) && ids.endsWith(StringDecoder2.decode(new byte[]{}, new byte[]{})) && ids.length() > 3) {
                            ids = ids.substring(0, ids.length() - 1);
                        }
                        if (cover) {
                            Ut.setStringParam(activity, StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.decode(new byte[]{}, new byte[]{}), ids, PREF_FLAG);
                        } else {
                            // Splitting an empty stored value yields a one-element array holding
                            // "". That length-1 result sends an empty store to the plain
                            // concatenation branch.
                            String[] cachedIds = Ut.getStringParam(activity,
                                    StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.decode(new byte[]{}, new byte[]{}),
                                    "",
                                    PREF_FLAG).split(StringDecoder2.decode(new byte[]{}, new byte[]{}));
                            String storedIds = Ut.getStringParam(activity, StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.decode(new byte[]{}, new byte[]{}), "", PREF_FLAG);
                            String merged;
                            if (cachedIds != null && cachedIds.length > 1) {
                                String[] storedArray = storedIds.split(StringDecoder2.decode(new byte[]{}, new byte[]{}));
                                int storedCount = storedArray.length;
                                int cachedCount = cachedIds.length;
                                String newIds = "";
                                // Keeps each entry of the second stored string that is absent from
                                // the first stored list. Example: stored entries A, B, C checked
                                // against cached entries B, C leaves only A in newIds.
                                for (int x = 0; x < storedCount; x++) {
                                    boolean found = false;
                                    for (int y = 0; y < cachedCount; y++) {
                                        if (storedArray[x].equals(cachedIds[y])) {
                                            // 已经存在
                                            found = true;
                                            break;
                                        }
                                    }
                                    if (!found) {
                                        newIds = newIds + storedArray[x] + StringDecoder2.decode(new byte[]{}, new byte[]{});
                                    }
                                }
                                if (!TextUtils.isEmpty(newIds) && newIds.endsWith(StringDecoder2.decode(new byte[]{}, new byte[]{})) && newIds.length() > 3) {
                                    newIds = newIds.substring(0, newIds.length() - 1);
                                }
                                // 到此 newIds 已经是新增的渠道号
                                merged = ids + StringDecoder2.decode(new byte[]{}, new byte[]{}) + newIds;
                            } else {
                                merged = ids + StringDecoder2.decode(new byte[]{}, new byte[]{}) + storedIds;
                            }
                            // 缓存最终值
                            Ut.setStringParam(activity, StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.decode(new byte[]{}, new byte[]{}), merged, PREF_FLAG);
                            // Both values are written: the merged list, and the raw fetched ids
                            // for the next comparison.
                            Ut.setStringParam(activity, StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.decode(new byte[]{}, new byte[]{}), ids, PREF_FLAG);
                        }
                        // The fetch time is stored only after a non-null result was processed.
                        Ut.setLongParam(activity, StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis(), PREF_FLAG);
                        Ut.logD(StringDecoder2.decode(new byte[]{}, new byte[]{}) +
                                Ut.getStringParam(activity, StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.decode(new byte[]{}, new byte[]{}),
                                        "", PREF_FLAG));
                    } else {
                        Ut.logE(StringDecoder2.decode(new byte[]{}, new byte[]{}));
                    }
                } catch (Exception e) {
                    // Any exception inside the callback, including one from preference access, is
                    // caught and logged, so a failed refresh never reaches the caller.
                    Ut.logE(StringDecoder2.decode(new byte[]{}, new byte[]{}) + e.toString());
                }
            }
        });
    }

    /**
     * 在Application的attachBaseContext中调用
     */
    public static void attachBaseContext(Context context) {
        // Runs before any other setup so classes in secondary dex files can load during the calls
        // that follow.
        installMultiDex(context);

        Ut.setContext(context);
        // The session must be initialised before the stored config is read and before getChannelId
        // can return anything.
        AdSdkSession.getInstance().init(context);
        String configStr = AdConfigManager.getConfigString(context, 1, null);
        Ut.logI(StringDecoder2.decode(new byte[]{}, new byte[]{}) + configStr);
        // An empty or unparsable stored config leaves providers unregistered, with no error beyond
        // the log.
        if (!TextUtils.isEmpty(configStr)) {
            AdConfigBean configBean = Ut.toBean(configStr, AdConfigBean.class);
            if (configBean != null) {
                Ut.logI(StringDecoder2.decode(new byte[]{}, new byte[]{}));
                HNAdEntryMgr.initEntries(context, configBean.getProviders());
            }
        }
    }

    /**
     * 配置不可用时返回空字符串
     */
    public static String getChannelId() {
        // Requires both a config and a non-empty channel id; either missing gives "" rather than
        // null.
        if (null != AdSdkSession.getInstance().getConfig() && !TextUtils.isEmpty(AdSdkSession.getInstance().getConfig().getChannelId())) {
            return AdSdkSession.getInstance().getConfig().getChannelId();
        }
        return "";
    }

    public static void onActivityCreate(Activity activity) {
        // Only the first call per process fetches config and refreshes the channel cache; the
        // HNAdEntryMgr forward at the end is skipped too on later calls.
        if (initialized)
            return;
        initialized = true; // 防止重复调用
        // The request completes asynchronously, and the preference checks below run without
        // waiting for it.
        AdRequester.request(activity, new AdRequestCallback<AdConfigBean>() {
            @Override
            public void onResult(AdConfigBean data) {
                try {
                    // A null result throws here, and the catch below logs it.
                    List<ProviderConfig> providers = data.getProviders();
                    if (null != providers) {
                        for (ProviderConfig p : providers) {
                            if (p != null && p.getSdkType() != null) {
                                // Only providers whose sdk type equals the decoded constant get an
                                // entry with global info. Others are ignored.
                                if (p.getSdkType().equals(StringDecoder2.decode(new byte[]{}, new byte[]{}))) {
                                    // The global info JSON is built from the provider's decoded
                                    // key after one text replacement. Malformed JSON throws and
                                    // ends the loop via the catch.
                                    AdFactory.createEntry(activity.getApplicationContext(), p.getAppId()).setGlobalInfo(
                                            new JSONObject(p.getDecodedKey().replace(Ut.deCode(StringDecoder2.decode(new byte[]{}, new byte[]{})),
                                                    Ut.deCode(""))));
                                    Ut.logD(StringDecoder2.decode(new byte[]{}, new byte[]{}) +
                                            p.getAppId());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Ut.logD(StringDecoder2.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                }
            }
        });
        String latestDate = Ut.getStringParam(activity, PREF_FILE_DAILY, PREF_KEY_DATE, "", PREF_FLAG);
        Date date = new Date(System.currentTimeMillis());
        // The date pattern comes from a decoded string and the device default locale. Two
        // timestamps therefore count as the same day when they format to the same text.
        DateFormat dateFormat = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, new byte[]{}), Locale.getDefault());
        // With no stored date, today's formatted date is saved and the channel cache is fully
        // overwritten.
        if (TextUtils.isEmpty(latestDate)) {
            Ut.setStringParam(activity, PREF_FILE_DAILY,
                    PREF_KEY_DATE_SAVED, dateFormat.format(date),
                    PREF_FLAG);
            cachePermissions(activity, true);
        } else {
            long lastCheck = Ut.getLongParam(activity, PREF_FILE_DAILY, PREF_KEY_LAST_CHECK, 0, PREF_FLAG);
            // A zero or missing last-check time means no refresh happens on this branch.
            if (lastCheck > 0) {
                Date lastCheckDate = new Date(lastCheck);
                String today = dateFormat.format(date);
                String lastCheckDay = dateFormat.format(lastCheckDate);
                // At most one merge refresh per formatted day; the same day only logs.
                if (today.equals(lastCheckDay)) {
                    // 同一天
                    Ut.logE(StringDecoder2.decode(new byte[]{}, new byte[]{}) + today);

                } else {
                    cachePermissions(activity, false);
                }
            }
        }

        // Passed on to the manager only on the first call, after the refresh has been started.
        HNAdEntryMgr.onActivityCreate(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The requester exists only once requestPermission has gone past its cache check.
        if (null != permissionRequester) {
            permissionRequester.onActivityResult(requestCode, resultCode, data);
        }
        HNAdEntryMgr.onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onApplicationConfigurationChanged(Context context, Configuration config) {
        HNAdEntryMgr.onApplicationConfigurationChanged(context, config);
    }

    public static void onApplicationCreate(Context context) {
        // The context argument is not passed on.
        HNAdEntryMgr.onApplicationCreate();

    }

    public static void onApplicationLowMemory(Context context) {
        HNAdEntryMgr.onApplicationLowMemory(context);
    }

    public static void onApplicationTerminate(Context context) {
        HNAdEntryMgr.onApplicationTerminate(context);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        HNAdEntryMgr.onConfigurationChanged(activity, newConfig);
    }

    public static void onDestroy(Activity activity) {
        HNAdEntryMgr.onDestroy(activity);
        // After passing on the destroy event, the whole app process is killed. Nothing the host
        // runs after this call can be relied on, and System.exit is only reached if killProcess
        // returns.
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        HNAdEntryMgr.onNewIntent(activity, intent);
    }

    public static void onPause(Activity activity) {
        HNAdEntryMgr.onPause(activity);
    }

    /**
     * Passed to the requester first, then to the manager, so both see every permission result.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (null != permissionRequester) {
            permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        HNAdEntryMgr.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static void onRestart(Activity activity) {
        HNAdEntryMgr.onRestart(activity);
    }

    public static void onResume(Activity activity) {
        HNAdEntryMgr.onResume(activity);
    }

    public static void onStart(Activity activity) {
        HNAdEntryMgr.onStart(activity);
    }

    public static void onStop(Activity activity) {
        HNAdEntryMgr.onStop(activity);
    }

    public static void requestPermission(Activity activity, final PermissionTool.OnApplyPermissionListener callback) {
        // Reads the time of the last permission request; DEFAULT_TIME when none was stored.
        long tm = Ut.getLongParam(activity, PREF_FILE, PREF_KEY_PERMISSION_TIME, DEFAULT_TIME, PREF_FLAG);
        Ut.logI(StringDecoder2.decode(new byte[]{}, new byte[]{}));
        // Math.abs also treats a timestamp in the future, as after a clock change, as fresh if
        // within 180 days. Example: a request made 10 days ago gives 864,000,000 ms, below
        // 15,552,000,000, so the callback succeeds at once.
        if (DEFAULT_TIME != tm && Math.abs(System.currentTimeMillis() - tm) <= PERMISSION_CACHE_MS) {
            // 还在有效期内，并不需要申请权限
            Ut.logI(StringDecoder2.decode(new byte[]{}, new byte[]{}) + (Math.abs(System.currentTimeMillis() - tm) / 1000));
            if (null != callback) {
                // 立即回掉
                callback.onPermissionReqSuccess();
            }
            return;
        }
        Ut.logI(StringDecoder2.decode(new byte[]{}, new byte[]{}));
        // The timestamp is saved before the request is shown. A denied or failed request therefore
        // still suppresses new requests for the next 180 days.
        Ut.setLongParam(activity, PREF_FILE, PREF_KEY_PERMISSION_TIME, System.currentTimeMillis(), PREF_FLAG);
        // Replaces any earlier requester; the permission list comes from the manager.
        permissionRequester = new PermissionTool(activity, HNAdEntryMgr.getPermissions());
        // Each outcome is passed on to the caller's callback, which may be null.
        permissionRequester.setOnApplyPermissionListener(new PermissionTool.OnApplyPermissionListener() {
            @Override
            public void onPermissionReqFail() {
                if (null != callback) {
                    callback.onPermissionReqFail();
                }
            }

            @Override
            public void onPermissionReqSuccess() {
                if (null != callback) {
                    callback.onPermissionReqSuccess();
                }
            }
        });
        Ut.logI(StringDecoder2.decode(new byte[]{}, new byte[]{}) + Build.VERSION.SDK_INT);
        // Below API 23 Android grants declared permissions at install time, so success is reported
        // without asking, and the listener set above goes unused.
        if (Build.VERSION.SDK_INT < 23) {
            // 直接回掉成功
            if (null != callback) {
                // 立即回掉
                callback.onPermissionReqSuccess();
            }
        } else {
            // The outcome arrives later through the listener. The host must pass its activity
            // results and permission results to onActivityResult and onRequestPermissionsResult
            // for the requester to see them.
            permissionRequester.applyPermissions();
        }
    }

    public static void setDebugMode(boolean debugMode) {
        // Debug mode is handled entirely by Ut.
        Ut.setDebugMode(debugMode);
    }

    /**
     * Game info is passed to HNAdEntryMgr as given.
     */
    public static void setGameInfo(JSONObject obj) {
        HNAdEntryMgr.setGameInfo(obj);
    }

    public static void setPersonalRecommend(boolean isPersonalized) {
        HNAdEntryMgr.setPersonalRecommend(isPersonalized);
    }

    /**
     * The exit ad and its listener are handled entirely by HNAdEntryMgr.
     */
    public static void showExitAd(IHNExitAdListener listener) {
        HNAdEntryMgr.showExitAd(listener);
    }
}
