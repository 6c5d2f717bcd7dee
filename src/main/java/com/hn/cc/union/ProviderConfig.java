package com.hn.cc.union;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.nio.charset.StandardCharsets;

/**
 * An ad provider of the type-1 answer: its app id, SDK type and Base64-encoded key (a JSON of its settings).
 */
public class ProviderConfig {

    @SerializedName("p1")
    private String appId;

    @SerializedName("p2")
    private String sdkType;

    @SerializedName("p3")
    private String key;

    public String getAppId() {
        return appId;
    }

    public String getSdkType() {
        return sdkType;
    }

    public String getDecodedKey() {
        if (key == null) {
            return "";
        }
        // DEFAULT accepts line breaks. Text that is not Base64 throws IllegalArgumentException
        // here, and it is not caught.
        return new String(Base64.decode(key, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
