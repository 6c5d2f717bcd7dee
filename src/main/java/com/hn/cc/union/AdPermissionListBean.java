/*
 * Gson bean of the permission list answer: the "pl" array, with each entry parsed as an AdConfig.
 */
package com.hn.cc.union;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdPermissionListBean {

    @SerializedName("pl")
    private List<AdConfig> permissions;

    public List<AdConfig> getPermissions() {
        return permissions;
    }
}
