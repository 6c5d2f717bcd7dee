/*
 * Describes one ad slot that Gson parses: an id, a count and a weight kept as strings, a
 * TimeoutConfig for the creative and a waterfall list of ServerConfig entries. The int getters
 * parse those strings and fall back to fixed defaults, so a bad or missing value never throws to
 * the caller.
 */
package com.hn.cc.union;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdSlot {
    private static final int DEFAULT_COUNT = 10;
    private static final int DEFAULT_WEIGHT = 2;

    @SerializedName("i1")
    private String slotId;

    @SerializedName("i2")
    private String count;

    @SerializedName("i3")
    private String weight;

    @SerializedName("crt")
    private TimeoutConfig creative;

    @SerializedName("wi")
    private List<ServerConfig> waterfall;

    /**
     * A null or non-numeric count such as "abc" makes parseInt throw. The trace is printed and
     * DEFAULT_COUNT, 10, is returned.
     */
    public int getCount() {
        try {
            return Integer.parseInt(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_COUNT;
    }

    public TimeoutConfig getCreative() {
        // A missing "crt" key yields a new default TimeoutConfig on each call. It is not stored.
        return creative == null ? new TimeoutConfig() : creative;
    }

    public int getWeight() {
        try {
            return Integer.parseInt(weight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_WEIGHT;
    }

    public List<ServerConfig> getWaterfall() {
        return waterfall;
    }

    public boolean isDefaultSlot() {
        // The decoded constant is on the left of equals, so a null slotId gives false instead of
        // throwing.
        return StringDecoder2.decode(new byte[]{}, new byte[]{}).equals(slotId);
    }

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, new byte[]{}) + slotId + '\'' + StringDecoder2.decode(new byte[]{}, new byte[]{}) + count + '\'' + StringDecoder2.decode(new byte[]{}, new byte[]{}) + weight + '\'' + StringDecoder2.decode(new byte[]{}, new byte[]{}) + creative + StringDecoder2.decode(new byte[]{}, new byte[]{}) + waterfall +
                '}';
    }
}
