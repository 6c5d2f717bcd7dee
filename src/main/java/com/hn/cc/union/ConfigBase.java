/*
 * Gson bean with two uses. q1 and q2, the SDK name and version, are set before a request is sent.
 * q3, q6, q7 and q8 have only getters and are filled when an answer is parsed.
 */
package com.hn.cc.union;

import com.google.gson.annotations.SerializedName;

/**
 * An SDK entry sent with a request (name, version), and the slot fields of a waterfall item.
 */
public class ConfigBase {

    @SerializedName("q1")
    private String sdkName;

    @SerializedName("q2")
    private String sdkVersion;

    @SerializedName("q3")
    private String className;

    @SerializedName("q6")
    private String slotId;

    @SerializedName("q7")
    private String platform;

    @SerializedName("q8")
    private String slotType;

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getClassName() {
        return className;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSlotType() {
        return slotType;
    }
}
