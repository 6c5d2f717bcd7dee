/*
 * Holds one ad configuration response that Gson maps from the short JSON keys on its fields: a
 * code, a link, lists of encoded items and ad slots, and a reward video config. Gson fills the
 * private fields directly, and the setters let other code replace the code, extras and items.
 * getExtras never returns null, so callers can read it without a check.
 */
package com.hn.cc.union;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdResponse {

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExtras(RewardVideoConfig extras) {
        this.extras = extras;
    }

    public void setEncodedItems(List<EncodedItem> encodedItems) {
        this.encodedItems = encodedItems;
    }

    @SerializedName("r1")
    private String code;

    @SerializedName("li")
    private String link;

    @SerializedName("q")
    private List<EncodedItem> encodedItems;

    @SerializedName("ac")
    private List<AdSlot> adSlots;

    @SerializedName("et")
    private RewardVideoConfig extras;

    public List<AdSlot> getAdSlots() {
        return adSlots;
    }

    /**
     * When the "et" key was missing, this builds a fresh default RewardVideoConfig on each call
     * and does not store it, so any change made to it is lost.
     */
    public RewardVideoConfig getExtras() {
        if (extras == null) {
            return new RewardVideoConfig();
        } else {
            return extras;
        }
    }

    public String getLink() {
        return link;
    }

    /**
     * Unlike getExtras, this and getAdSlots return null when their key was missing.
     */
    public List<EncodedItem> getEncodedItems() {
        return encodedItems;
    }

    @Override
    public String toString() {

        return StringDecoder2.decode(new byte[]{}, new byte[]{}) + code + '\'' + StringDecoder2.decode(new byte[]{}, new byte[]{}) + encodedItems + StringDecoder2.decode(new byte[]{}, new byte[]{}) + link + '\'' + StringDecoder2.decode(new byte[]{}, new byte[]{}) + adSlots + StringDecoder2.decode(new byte[]{}, new byte[]{}) + extras +
                '}';
    }
}
