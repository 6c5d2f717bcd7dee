/*
 * Holds a splash timeout in milliseconds, which Gson fills from "splashTimeoutMs"; if the key is
 * absent it stays 0. toString appends the value and a closing brace.
 */
package com.hn.cc.union;

import com.google.gson.annotations.SerializedName;

public class SplashConfig {
    @SerializedName("splashTimeoutMs")
    private int splashTimeoutMs;

    public int getSplashTimeoutMs() {
        return splashTimeoutMs;
    }

    public void setSplashTimeoutMs(int splashTimeoutMs) {
        this.splashTimeoutMs = splashTimeoutMs;
    }

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, new byte[]{}) + splashTimeoutMs + "}";
    }
}
