/*
 * Gson model of timing settings: connect and wait sub-configs, plus an interval in seconds kept as
 * a string. The getters replace missing parts with new defaults, so none of them returns null.
 */
package com.hn.cc.union;

import com.google.gson.annotations.SerializedName;

public class TimeoutConfig {


    private static final int DEFAULT_INTERVAL_SECONDS = 30;


    @SerializedName("ct")
    private CacheTimeConfig connectConfig;

    @SerializedName("wt")
    private WaitConfig waitConfig;

    /**
     * Public, so other code can assign it directly. getIntervalMillis parses it again on each
     * call.
     */
    @SerializedName("ri")
    public String interval;

    public CacheTimeConfig getConnectConfig() {
        if (connectConfig == null) {
            return new CacheTimeConfig();
        }
        return connectConfig;
    }

    public int getIntervalMillis() {
        try {
            // For example, "5" gives 5000 ms. Null or non-numeric text falls back to
            // DEFAULT_INTERVAL_SECONDS, giving 30000 ms.
            return Integer.parseInt(interval) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_INTERVAL_SECONDS * 1000;
    }

    public WaitConfig getWaitConfig() {
        if (waitConfig == null) {
            return new WaitConfig();
        }
        return waitConfig;
    }

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, new byte[]{}) + interval + '\'' + StringDecoder2.decode(new byte[]{}, new byte[]{}) + waitConfig + StringDecoder2.decode(new byte[]{}, new byte[]{}) + connectConfig +
                '}';
    }
}
