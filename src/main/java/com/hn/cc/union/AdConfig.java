package com.hn.cc.union;

import com.google.gson.annotations.SerializedName;

/**
 * The device info answer (and an entry of the permission list): its channel id.
 */
public class AdConfig {

    /**
     * Filled by Gson from this JSON key; null when the key is absent.
     */
    @SerializedName("channelId")
    private String channelId;

    public String getChannelId() {
        return channelId;
    }
}
