/*
 * Plain Gson model of one ad spec: an ad type and a placement id under "r1" and "r2", plus a list
 * of ConfigBase entries under "r3". The getters and setters only store and return values and add
 * no defaults, so any of them may return null when its key was missing from the JSON.
 */
package com.hn.cc.union;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdSpec {

    @SerializedName("r1")
    private String adType;

    @SerializedName("r2")
    private String placementId;

    @SerializedName("r3")
    private List<ConfigBase> entryInfoList;

    public String getAdType() {
        return adType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setEntryInfoList(List<ConfigBase> entryInfoList) {
        this.entryInfoList = entryInfoList;
    }

    public List<ConfigBase> getEntryInfoList() {
        return entryInfoList;
    }

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, new byte[]{}) + adType + '\'' + StringDecoder2.decode(new byte[]{}, new byte[]{}) + placementId + '\'' + StringDecoder2.decode(new byte[]{}, new byte[]{}) + entryInfoList +
                '}';
    }
}
