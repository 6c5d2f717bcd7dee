/*
 * Stores per-id ad counters and two boolean flags in one private shared-preferences file, and
 * derives a percentage rate from the counters. Each stored key is a prefix constant followed by
 * the id, so every id gets its own independent entries. incrementCount and incrementTotal read a
 * value and write it back plus one, getRate divides the count by the total, and checkRate compares
 * a caller's threshold against that rate. Every public method first requires a non-null activity
 * and a non-empty id; otherwise it logs and returns 0 or false, or writes nothing.
 */
package com.li.ke.tr.adcounter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.hn.union.ad.sdk.Ut;
import com.li.ke.tr.StringTable.Decoder;
import com.li.ke.tr.prefs.PrefsReader;
import com.li.ke.tr.prefs.PrefsWriter;

public class AdCounter {

    public static final int ZERO = 0;
    public static final String LOG_PREFIX = Decoder.decode(new byte[]{}, new byte[]{});
    public static final String PREFS_NAME = Decoder.decode(new byte[]{}, new byte[]{});
    /**
     * Key prefixes: appending the id, as in KEY_COUNT + id, keeps each id's count, total and flags
     * apart within the PREFS_NAME file.
     */
    public static final String KEY_TOTAL = Decoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_COUNT = Decoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_FLAG_C = Decoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_FLAG_D = Decoder.decode(new byte[]{}, new byte[]{});

    /**
     * 当次计数加一
     */
    public static void incrementCount(Activity activity, String id) {
        if (activity != null && !TextUtils.isEmpty(id)) {
            // An unset key reads as ZERO, so the first increment stores 1.
            int myCount = PrefsReader.getSharedPreferencesInt(activity, PREFS_NAME, KEY_COUNT + id, ZERO, Context.MODE_PRIVATE);
            Ut.logD(LOG_PREFIX + id + Decoder.decode(new byte[]{}, new byte[]{}) + myCount);
            // The pre-increment writes the read value plus one, while the log line above shows the
            // value before the increment; a read of 4 logs 4 and stores 5.
            PrefsWriter.setSharedPreferencesInt(activity, PREFS_NAME, KEY_COUNT + id, ++myCount, Context.MODE_PRIVATE);
        } else {
            Ut.logD(Decoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * 累计计数加一
     */
    public static void incrementTotal(Activity activity, String id) {
        if (activity != null && !TextUtils.isEmpty(id)) {
            // Same read-then-write as incrementCount, but on the total key, so the two counters
            // only change through their own methods.
            int myTotal = PrefsReader.getSharedPreferencesInt(activity, PREFS_NAME, KEY_TOTAL + id, ZERO, Context.MODE_PRIVATE);
            Ut.logD(LOG_PREFIX + id + Decoder.decode(new byte[]{}, new byte[]{}) + myTotal);
            PrefsWriter.setSharedPreferencesInt(activity, PREFS_NAME, KEY_TOTAL + id, ++myTotal, Context.MODE_PRIVATE);
        } else {
            Ut.logD(Decoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public static boolean getFlagC(Activity activity, String id) {
        if (activity != null && !TextUtils.isEmpty(id)) {
            // An unset flag reads as false, so callers cannot tell an unset flag from one
            // explicitly set to false.
            return PrefsReader.getSharedPreferencesBoolean(activity, PREFS_NAME, KEY_FLAG_C + id, false, Context.MODE_PRIVATE);
        } else {
            Ut.logD(Decoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
    }

    public static boolean getFlagD(Activity activity, String id) {
        if (activity != null && !TextUtils.isEmpty(id)) {
            return PrefsReader.getSharedPreferencesBoolean(activity, PREFS_NAME, KEY_FLAG_D + id, false, Context.MODE_PRIVATE);
        } else {
            Ut.logD(Decoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
    }

    public static void setFlagD(Activity activity, String id, boolean flag) {
        if (activity != null && !TextUtils.isEmpty(id)) {
            PrefsWriter.setSharedPreferencesBoolean(activity, PREFS_NAME, KEY_FLAG_D + id, flag, Context.MODE_PRIVATE);
        } else {
            Ut.logD(Decoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public static void setFlagC(Activity activity, String id, boolean flag) {
        if (activity != null && !TextUtils.isEmpty(id)) {
            PrefsWriter.setSharedPreferencesBoolean(activity, PREFS_NAME, KEY_FLAG_C + id, flag, Context.MODE_PRIVATE);
        } else {
            Ut.logD(Decoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public static int getCount(Activity activity, String id) {
        if (activity != null && !TextUtils.isEmpty(id)) {
            // Returns the stored count unchanged; 0 means either never incremented or invalid
            // input.
            int count = PrefsReader.getSharedPreferencesInt(activity, PREFS_NAME, KEY_COUNT + id, ZERO, Context.MODE_PRIVATE);
            Ut.logD(LOG_PREFIX + id + Decoder.decode(new byte[]{}, new byte[]{}) + count);
            return count;
        } else {
            Ut.logD(Decoder.decode(new byte[]{}, new byte[]{}));
            return 0;
        }
    }

    public static int getTotal(Activity activity, String id) {
        if (activity != null && !TextUtils.isEmpty(id)) {
            int total = PrefsReader.getSharedPreferencesInt(activity, PREFS_NAME, KEY_TOTAL + id, ZERO, Context.MODE_PRIVATE);
            Ut.logD(LOG_PREFIX + id + Decoder.decode(new byte[]{}, new byte[]{}) + total);
            return total;
        } else {
            Ut.logD(Decoder.decode(new byte[]{}, new byte[]{}));
            return 0;
        }
    }

    /**
     * Returns true only when rate is strictly greater than the current percentage: with count 3
     * and total 10 the rate is 30.0, so rate 30 gives false and 31 gives true. Invalid input makes
     * getRate return 0, so any positive rate then yields true.
     */
    public static boolean checkRate(Activity activity, String id, int rate) {
        float cRate = getRate(activity, id);
        if (rate > cRate) {
            Ut.logD(LOG_PREFIX + id + Decoder.decode(new byte[]{}, new byte[]{}));
            return true;
        } else {
            Ut.logD(LOG_PREFIX + id + Decoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
    }

    /**
     * 当次计数/累计计数 * 100
     */
    public static float getRate(Activity activity, String id) {
        if (activity != null && !TextUtils.isEmpty(id)) {
            int myTotal = getTotal(activity, id);
            int myCount = getCount(activity, id);
            // Guards the division against a zero total; a zero count would give 0 anyway, so both
            // return early.
            if (myTotal == 0 || myCount == 0) {
                return 0;
            }
            // The cast happens before dividing so the result is not integer division: 3 / 10 would
            // be 0, while 3f / 10 * 100 gives 30.0. Nothing bounds count by total, so the result
            // can exceed 100.
            float myRate = (float) myCount / myTotal * 100f;
            Ut.logD(LOG_PREFIX + id + Decoder.decode(new byte[]{}, new byte[]{}) + myRate);
            return myRate;
        } else {
            Ut.logD(Decoder.decode(new byte[]{}, new byte[]{}));
            return 0;
        }
    }
}
