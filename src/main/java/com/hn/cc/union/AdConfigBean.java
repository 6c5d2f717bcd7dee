package com.hn.cc.union;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The type-1 answer: the ad providers and the splash config.
 */
public class AdConfigBean {

    /**
     * "pv" and "sp" are the wire names; either field is null when its key is absent.
     */
    @SerializedName("pv")
    private List<ProviderConfig> providers;

    @SerializedName("sp")
    private SplashConfig splashConfig;

    public List<ProviderConfig> getProviders() {
        return providers;
    }

    public SplashConfig getSplashConfig() {
        return splashConfig;
    }
}
