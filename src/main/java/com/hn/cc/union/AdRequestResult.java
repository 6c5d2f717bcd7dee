/*
 * Gson bean of an ad request's answer: the request id under "ri" and the ad response under "rs".
 */
package com.hn.cc.union;

import com.google.gson.annotations.SerializedName;

public class AdRequestResult {

    @SerializedName("ri")
    private String requestId;

    @SerializedName("rs")
    private AdResponse response;

    public String getRequestId() {
        return requestId;
    }

    public AdResponse getResponse() {
        return response;
    }
}
