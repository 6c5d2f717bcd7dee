/*
 * A Gson bean for one reported ad event. The keys a1 to a6 are the wire names, so renaming a Java
 * field leaves the JSON unchanged, but changing a key changes what the server receives.
 */
package com.hn.cc.union;

import com.google.gson.annotations.SerializedName;

/**
 * An ad event sent to the server: ad type, placement, the waterfall item, request id, event name and extra.
 */
public class AdInfo {

    @SerializedName("a1")
    private String adType;

    @SerializedName("a2")
    private String placementId;

    /**
     * Serialized as a nested JSON object made of the waterfall item's own fields.
     */
    @SerializedName("a3")
    private EncodedItem slotInfo;

    @SerializedName("a4")
    private String requestId;

    @SerializedName("a5")
    private String eventName;

    @SerializedName("a6")
    private String extra;

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public EncodedItem getSlotInfo() {
        return slotInfo;
    }

    public void setSlotInfo(EncodedItem slotInfo) {
        this.slotInfo = slotInfo;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
