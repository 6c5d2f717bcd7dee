/*
 * Gson bean of the custom event answer: a data object holding a list of untyped entries, which
 * Gson parses into maps, lists, strings, numbers or booleans.
 */
package com.hn.cc.union;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The type-6 answer: the custom events.
 */
public class CustomEventResult {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("list")
        private List<Object> list;

        public List<Object> getList() {
            return list;
        }
    }
}
