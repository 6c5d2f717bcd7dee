/*
 * Static helpers shared across the SDK, with all their state held in static fields. Logging goes
 * to one Android tag, and only after setDebugMode(true). JSON goes through one shared Gson, and
 * reflection loads platform classes by name. The preference and device calls pass straight to
 * DataGet, DataSet and EPTool. httpPost sends a blocking UTF-8 POST and wraps the response body in
 * an HttpResult. setSqliteOpenHandle must run before any record method, because every one of them
 * opens the database through the helper it stores; most failures are logged and returned as null,
 * -1 or false rather than thrown.
 */
package com.hn.union.ad.sdk;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.hn.cc.union.CursorMapper;
import com.hn.cc.union.DbOpenHandler;
import com.hn.cc.union.HttpResult;
import com.hn.union.ad.sdk.platform.IHNSub;
import com.hn.union.hnu.spg.tool.EPTool;
import com.hn.union.hnu.spg.tool.preference.DataGet;
import com.hn.union.hnu.spg.tool.preference.DataSet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The SDK's helpers: logging, JSON, reflection, preferences, device info,
 * HTTP and the SQLite record store.
 */
public class Ut {

    /**
     * Every log line carries this tag, so filtering logcat on it shows all SDK output.
     */
    private static final String TAG = "HNUnion";

    /** Key of the entry class name in the data handed to a platform ad. */
    public static final String ENTRY_CLS_NAME_KEY = "entryClsName";

    /** Key of the scene id in the data handed to a platform ad. */
    public static final String SCENE_ID_KEY = "sceneId";

    /**
     * Milliseconds: a POST gives up after 10 s if it cannot connect, and after 15 s without data
     * while reading; either timeout ends as an exception and httpPost returns null.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    /**
     * One Gson serves every call; Gson instances are thread-safe, so sharing one needs no locking.
     */
    private static final Gson GSON = new Gson();

    /**
     * Subscribers registered through addSub; because the list is static and no method of this
     * class removes from it, each one stays for the life of the process.
     */
    private static final List<IHNSub> subs = new ArrayList<>();

    /**
     * False by default, so logD, logI and logE print nothing until setDebugMode(true) is called.
     */
    private static boolean debugMode = false;

    /**
     * Holds the application rather than an activity context, so this static field does not keep an
     * activity alive.
     */
    private static Context appContext;

    /**
     * Set by setSqliteOpenHandle and read by database(); a later call replaces the helper, so the
     * database name and version from the last call win.
     */
    private static SQLiteOpenHelper dbHelper;

    // ---- logging ----

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * String.valueOf turns a null message into the text "null" before it reaches Log.
     */
    public static void logD(String msg) {
        if (debugMode) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void logI(String msg) {
        if (debugMode) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void logE(String msg) {
        if (debugMode) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    /** Logs a platform ad's show request. */
    public static void vShow(Activity activity, String sdkName, String sdkVersion, String adType, String position) {
        // Only writes a debug line; the activity argument is not used.
        logD("show request: " + sdkName + " " + sdkVersion + " " + adType + " " + position);
    }

    // ---- strings and JSON ----

    /** The strings stay as they are. */
    public static String deCode(String s) {
        return s;
    }

    public static boolean isStringEmpty(String s) {
        // Both null and "" count as empty; whitespace such as " " does not.
        return s == null || s.length() == 0;
    }

    /** Whether s parses as a JSON object or a JSON array. */
    public static boolean isJsonFm(String s) {
        // Null or empty input is rejected before any parsing.
        if (isStringEmpty(s)) {
            return false;
        }
        // The object form is tried first: "{"a":1}" succeeds here, while "[1,2]" throws and falls
        // through to the array attempt.
        try {
            new JSONObject(s);
            return true;
        } catch (Exception e) {
            // not an object; try an array
        }
        try {
            new JSONArray(s);
            return true;
        } catch (Exception e) {
            // Neither form parses (e.g. plain "abc"), so the result is false.
            return false;
        }
    }

    public static String getUUID() {
        // A random version-4 UUID in its 36-character string form.
        return UUID.randomUUID().toString();
    }

    public static String toJson(Object obj) {
        // A serialisation error comes back as null rather than an exception, so callers must check
        // the result.
        try {
            return GSON.toJson(obj);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T toBean(String json, Class<T> cls) {
        // Empty JSON or a missing target class returns null without calling Gson.
        if (isStringEmpty(json) || cls == null) {
            return null;
        }
        try {
            // Malformed JSON or a type mismatch also ends as null.
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- reflection ----

    /** The named class, or null when it is absent. */
    public static Class<?> getCls(ClassLoader loader, String className) {
        if (isStringEmpty(className)) {
            return null;
        }
        try {
            // initialize=true runs the class's static initialisers when it loads; the given loader
            // is used, not this class's own.
            return Class.forName(className, true, loader);
        } catch (Throwable e) {
            return null;
        }
    }

    /** A new instance of the named class through the constructor of the given types, or null. */
    public static Object newInstance(ClassLoader loader, String className, Class[] types, Object[] args) {
        // Null when the class cannot be loaded; see getCls.
        Class<?> cls = getCls(loader, className);
        if (cls == null) {
            return null;
        }
        try {
            // getDeclaredConstructor matches the types exactly and also finds non-public
            // constructors, which setAccessible then opens for this call.
            Constructor<?> constructor = cls.getDeclaredConstructor(types);
            constructor.setAccessible(true);
            // args must line up with types; a mismatch, or a constructor that throws, is caught
            // below and gives null.
            return constructor.newInstance(args);
        } catch (Throwable e) {
            logE("newInstance " + className + " failed: " + e);
            return null;
        }
    }

    // ---- context, subscribers ----

    /** Keeps the application context. */
    public static void setContext(Context context) {
        // A null context is ignored, and any earlier context stays in place.
        if (context != null) {
            Context app = context.getApplicationContext();
            // Falls back to the given context when getApplicationContext returns null.
            appContext = app != null ? app : context;
        }
    }

    public static void addSub(IHNSub sub) {
        // Null is ignored, and contains() relies on equals, so the same subscriber added twice is
        // kept once.
        if (sub != null && !subs.contains(sub)) {
            subs.add(sub);
        }
    }

    // ---- resources ----

    public static int getColorId(Context context, String name) {
        // getIdentifier returns 0 when no resource of that name and type exists in the app's
        // package.
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getMipmapId(Context context, String name) {
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }

    // ---- preferences (DataGet / DataSet) ----

    public static String getStringParam(Context context, String fileName, String key, String defValue, int type) {
        // The preference helpers pass every argument through unchanged; DataGet and DataSet decide
        // what type means.
        return DataGet.getStringParam(context, fileName, key, defValue, type);
    }

    public static void setStringParam(Context context, String fileName, String key, String value, int type) {
        DataSet.setStringParam(context, fileName, key, value, type);
    }

    public static long getLongParam(Context context, String fileName, String key, long defValue, int type) {
        return DataGet.getLongParam(context, fileName, key, defValue, type);
    }

    public static void setLongParam(Context context, String fileName, String key, long value, int type) {
        DataSet.setLongParam(context, fileName, key, value, type);
    }

    public static int getIntParam(Context context, String fileName, String key, int defValue, int type) {
        return DataGet.getIntParam(context, fileName, key, defValue, type);
    }

    // ---- device and app (EPTool) ----

    public static String getAndroidID(Context context) {
        // The device and app helpers delegate directly to EPTool.
        return EPTool.getAndroidID(context);
    }

    public static String getImei(Context context) {
        return EPTool.getImei(context);
    }

    public static String getAppName(Context context) {
        return EPTool.getAppName(context);
    }

    public static String getAppVersionName(Context context) {
        return EPTool.getVersionName(context);
    }

    public static int getAppVersionCode(Context context) {
        return EPTool.getVersionCode(context);
    }

    public static boolean isScreenOriatationLandscape(Context context) {
        return EPTool.isScreenOriatationLandscape(context);
    }

    // ---- network ----

    public static boolean isNetConnect(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getSystemService can return null; treating that as offline avoids a
            // NullPointerException.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // Reports only that an active network is connected; it does not show that any server
            // is reachable.
            return info != null && info.isConnected();
        } catch (Exception e) {
            // Any exception, such as a SecurityException when the network-state permission is
            // missing, counts as offline.
            return false;
        }
    }

    /**
     * POSTs body to url; json says whether the body is sent as JSON (true at every call).
     * Returns the response text, or null when anything fails or the server answers
     * other than 2xx.
     */
    public static HttpResult httpPost(Context context, String url, String body, boolean json) {
        HttpURLConnection conn = null;
        try {
            // A malformed url throws here and ends as null through the catch below.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            // setDoOutput(true) must be set before getOutputStream can send a body.
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // The charset named in the header matches the UTF-8 bytes written below.
            conn.setRequestProperty("Content-Type", json ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");

            // A null body is sent as an empty request body.
            byte[] data = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(data);
                out.flush();
            } finally {
                // Closing in finally releases the stream even when write fails.
                out.close();
            }

            // getResponseCode completes the request and waits for the status line.
            int code = conn.getResponseCode();
            // Only 2xx counts as success; a 404 or a 500 returns null with the code logged, and
            // the error body is never read.
            if (code < 200 || code >= 300) {
                logD("httpPost " + url + " answered " + code);
                return null;
            }

            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try {
                byte[] chunk = new byte[4096];
                int n;
                // read returns -1 at end of stream; a 10,000-byte body might arrive as chunks of
                // 4096, 4096 and 1808 bytes, all held in memory.
                while ((n = in.read(chunk)) != -1) {
                    buf.write(chunk, 0, n);
                }
            } finally {
                in.close();
            }

            HttpResult result = new HttpResult();
            // Decoded as UTF-8 whatever charset the server declares.
            result.content = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            return result;
        } catch (Exception e) {
            logD("httpPost " + url + " failed: " + e);
            return null;
        } finally {
            // disconnect runs on every path, whether the request succeeded or failed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // ---- SQLite ----

    /** Makes the database helper whose onCreate/onUpgrade run the handler. */
    public static void setSqliteOpenHandle(Context context, String dbName, int version, final DbOpenHandler handler) {
        // A null context leaves any earlier helper in place.
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        // Creating the helper does not open the file; opening, creation and upgrade happen on the
        // first getWritableDatabase call in database().
        dbHelper = new SQLiteOpenHelper(app != null ? app : context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // With a null handler, onCreate leaves a new database without any tables.
                if (handler != null) {
                    handler.onCreate(db);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (handler != null) {
                    // Runs when the file's stored version is lower than version; with a null
                    // handler the old tables are left unchanged.
                    handler.onUpgrade(db, oldVersion, newVersion);
                }
            }
        };
    }

    /** The open database; throws when setSqliteOpenHandle has not made the helper. */
    private static SQLiteDatabase database() {
        // Throws rather than returning null; the record methods catch it and return their own
        // failure values.
        if (dbHelper == null) {
            throw new IllegalStateException("no database: setSqliteOpenHandle was not called");
        }
        // The first call opens or creates the file, running onCreate or onUpgrade at that point.
        return dbHelper.getWritableDatabase();
    }

    /**
     * Inserts values into table; returns the new row id, -1 on failure.
     * The selection, columns and mapper describe the record and are not needed by the insert.
     */
    public static <T> long addEntry(Context context, String table, String selection, String[] selectionArgs,
                                    String[] columns, ContentValues values, CursorMapper<T> mapper) {
        try {
            // insert returns the new row id, or -1 when SQLite rejects the row, for example on a
            // constraint violation.
            return database().insert(table, null, values);
        } catch (Exception e) {
            logE("addEntry failed: " + e);
            return -1;
        }
    }

    /** The first row matching the selection, mapped; null when none or on failure. */
    public static <T> T getEntry(Context context, String table, String selection, String[] selectionArgs,
                                 CursorMapper<T> mapper) {
        Cursor cursor = null;
        try {
            // Limit "1" stops at the first match; with no orderBy, which of several matching rows
            // comes first is undefined.
            cursor = database().query(table, null, selection, selectionArgs, null, null, null, "1");
            if (cursor.moveToFirst()) {
                // The mapper reads the current row; if it throws, the catch below returns null.
                return mapper.map(cursor);
            }
            return null;
        } catch (Exception e) {
            logE("getEntry failed: " + e);
            return null;
        } finally {
            // The cursor is closed on every path, including after a mapper error.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** All rows matching the selection, mapped, keyed by position 0..n-1; null on failure. */
    public static <T> SparseArray<T> getEntries(Context context, String table, String selection, String[] selectionArgs,
                                                String orderBy, String[] columns, CursorMapper<T> mapper) {
        Cursor cursor = null;
        try {
            // Null columns selects every column; a null orderBy leaves the row order to SQLite.
            cursor = database().query(table, columns, selection, selectionArgs, null, null, orderBy);
            // No matching rows gives an empty array, not null, so null always means failure.
            SparseArray<T> array = new SparseArray<>();
            int i = 0;
            while (cursor.moveToNext()) {
                // Keys are dense positions: three rows give keys 0, 1 and 2 in cursor order.
                array.put(i++, mapper.map(cursor));
            }
            return array;
        } catch (Exception e) {
            logE("getEntries failed: " + e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Updates the rows matching the selection; returns their count, -1 on failure. */
    public static int updateEntry(Context context, String table, String selection, String[] selectionArgs,
                                  ContentValues values) {
        try {
            // update returns the number of rows changed; 0 means no row matched, which is not the
            // same as -1 for an error.
            return database().update(table, values, selection, selectionArgs);
        } catch (Exception e) {
            logE("updateEntry failed: " + e);
            return -1;
        }
    }

    /** Deletes the rows matching the selection; true when the delete ran without error. */
    public static boolean deleteEntry(Context context, String table, String selection, String[] selectionArgs) {
        try {
            // The deleted-row count is dropped, so the method returns true even when no row
            // matched.
            database().delete(table, selection, selectionArgs);
            return true;
        } catch (Exception e) {
            logE("deleteEntry failed: " + e);
            return false;
        }
    }

    /** Deletes every row of table; true when the delete ran without error. */
    public static boolean deleteEntries(Context context, String table) {
        // A null selection makes the delete remove every row.
        return deleteEntry(context, table, null, null);
    }
}
